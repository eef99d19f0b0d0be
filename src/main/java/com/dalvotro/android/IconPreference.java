/*
 * A preference with its own row layout and an optional icon taken from the android:icon attribute
 * of its XML declaration. When the row is bound, the icon goes into the layout's ImageView, or
 * that view is hidden if there is no icon. setIcon swaps the icon and asks for a rebind only when
 * the new one differs.
 */
package com.dalvotro.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;
import com.dalvotro.res.StyleableIds;

public class IconPreference
    extends Preference
{
    private Drawable icon = null;

    public IconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(LayoutIds.icon_preference);

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.IconPreference, defStyle, 0);
        // Read once here at construction; later changes come only through setIcon.
        icon = a.getDrawable(StyleableIds.IconPreference_android_icon);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ImageView imageView = (ImageView)view.findViewById(ResId.icon);
        if (imageView != null) {
            if (icon != null) {
                imageView.setImageDrawable(icon);
            }
            else {
                // GONE rather than INVISIBLE, so a missing icon takes no space in the row.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        // A null argument never changes the icon, so an icon, once set, cannot be cleared through
        // this method. An equal drawable also skips notifyChanged, which avoids a needless rebind.
        if ((this.icon == null && icon != null)
                || (icon != null && !icon.equals(this.icon))) {
            this.icon = icon;
            notifyChanged();
        }
    }
}
