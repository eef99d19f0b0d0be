/*
 * Feeds a ViewPager with one ImageView per report picture of a comment, keyed by picture UUID.
 * pageIds holds the page order. instantiateItem returns the UUID as the page key, isViewFromObject
 * matches it against the view's tag, and getItemPosition maps a key or view back to its index.
 * Views live in a five-entry LruCache, and bitmaps, rendered 384 pixels high, live in a
 * BitmapCache that loads them asynchronously. Long clicks on pages are forwarded to registered
 * listeners.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvotro.android.BitmapUtils;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.ReportManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * PagerAdapter implementation showing report pictures in a ViewPager.
 * Bitmaps are kept in an LruCache, see BitmapCache.
 */
public class PhotoPagerAdapter extends PagerAdapter implements View.OnLongClickListener {

    ArrayList pageIds;
    UUID commentId;
    BitmapCache bitmapCache;
    protected ArrayList listeners = new ArrayList<View.OnLongClickListener>();
    Context context;
    /**
     * A plain LruCache counts entries, so at most five views are kept and the least recently used
     * one is dropped first.
     */
    LruCache viewCache = new LruCache(5);


    public PhotoPagerAdapter(final Context _context,final PictureCollection pictures) {
        context = _context;
        commentId = pictures.getOwnerUuid();
        loadPages(pictures);
        // 384 is the height at which BitmapCache renders pictures, and updatePage scales to the
        // same height.
        bitmapCache = new BitmapCache(384);
    }

    private ImageView getOrCreateView(final UUID pageId) {

        try {
            ImageView view = (ImageView)viewCache.get(pageId);
            if (view == null) {
                view = new ImageView(this.context);
                view.setLongClickable(true);
                view.setOnLongClickListener(this);
                // The tag lets the pager and getItemPosition recover the page's UUID from the
                // view.
                view.setTag(pageId);
                // If the bitmap isn't cached yet, the view shows a placeholder until the
                // asynchronous load completes.
                bitmapCache.loadInto(pageId,view);
                viewCache.put(pageId,view);
            }
            return view;
        }
        catch(Exception e) {e.printStackTrace(); return null; }
    }

    private void loadPages(final PictureCollection pictures) {

        pageIds = new ArrayList<UUID>();
        Iterator<Picture> it = pictures.iterator();
        while(it.hasNext()) {
            Picture pg = it.next();
            pageIds.add(pg.getUuid());
        }
    }



    public int findPosition(Object object) {

        if(object instanceof ImageView) {
            object = ((ImageView)object).getTag();
        }
        // A view is reduced to its tag first. Anything not in pageIds gives POSITION_NONE.
        int idx = pageIds.indexOf(object);
        return (-1 == idx) ? POSITION_NONE : idx;
    }

    public UUID getPageId(final int position) { return (UUID) pageIds.get(position); }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object object) {

        // The view is looked up in the cache first, then in the pager by tag, because the LruCache
        // may have evicted it.
        View view = (View)viewCache.get((UUID)object);
        if(view == null)
            view = pager.findViewWithTag(object);
        pager.removeView(view);
        // With the view gone from the cache, the next instantiateItem for this page builds a fresh
        // view and reloads its bitmap.
        viewCache.remove((UUID)object);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        int ct = 0;
        try {
            ct = pageIds.size();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return ct;
    }

    @Override
    public int getItemPosition(Object object) {

        if(object instanceof ImageView) {
            object = ((ImageView)object).getTag();
        }
        // POSITION_NONE for a removed page tells the pager to destroy it. Other pages report their
        // current index.
        int idx = pageIds.indexOf(object);
        return (-1 == idx) ? POSITION_NONE : idx;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {

        UUID pageId = null;
        ImageView view = null;
        try {
            pageId = (UUID)pageIds.get(position);
            view = getOrCreateView(pageId);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        if(view != null) {
            pager.addView(view);
            // The UUID, not the view, is the page key the pager later hands to destroyItem and
            // isViewFromObject.
            return view.getTag();
        }
        // Null when the page's view could not be built.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

       return ((UUID)object).equals(view.getTag());
    }

    public void addLongClickListener(final View.OnLongClickListener l) {
        listeners.add(l);
    }

    public void removeLongClickListener(final View.OnLongClickListener l) {
        listeners.remove(l);
    }

    void notifyLongClick(final View v) {
        // Listeners are iterated over a copy, so one can remove itself during its callback.
        for(View.OnLongClickListener l:(View.OnLongClickListener[])listeners.toArray(new View.OnLongClickListener[0])) {
           l.onLongClick(v);
        }
    }

    @Override
    public boolean onLongClick(View view) {

        notifyLongClick(view);

        // Returning false leaves the long click unconsumed.
        return false;
    }

    public void refreshPage(final Picture picture) {

        // The stale bitmap is dropped first so loadInto takes the asynchronous path and renders a
        // fresh one. A page without a live view reloads when it is next instantiated.
        bitmapCache.removeBitmap(picture.getUuid());
        ImageView iv = (ImageView)viewCache.get(picture.getUuid());
        if(iv != null)
            bitmapCache.loadInto(picture.getUuid(),iv);
        this.notifyDataSetChanged();
    }

    public void removePage(final Picture picture) {

        bitmapCache.removeBitmap(picture.getUuid());
        viewCache.remove(picture.getUuid());
        // The id leaves pageIds before the notify, so getItemPosition reports POSITION_NONE and
        // the pager drops the page.
        pageIds.remove(picture.getUuid());
        this.notifyDataSetChanged();
    }

    public void updatePage(Picture picture) {

        try {
            ImageView iv = (ImageView) viewCache.get(picture.getUuid());
            if(iv == null) {
                iv = new ImageView(context);
                viewCache.put(picture.getUuid(),iv);
                iv.setLongClickable(true);
                iv.setOnLongClickListener(this);

            }
            // Loaded and scaled on the calling thread, without going through BitmapCache.
            iv.setImageBitmap(BitmapUtils.scaleBitmap(picture.loadFromDatabase().getBitmap(),384));
            iv.setTag(picture.getUuid());
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }


    public void reload() {

        try
        {
            // If the comment or its pictures can't be fetched, the old page list stays and the
            // pager is still notified.
            loadPages(ReportManager.getInstance().getReport().getComment(this.commentId).getPictures());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }
}
