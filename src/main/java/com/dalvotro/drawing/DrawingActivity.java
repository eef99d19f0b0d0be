/*
 * Hosts a DrawingView canvas for editing one image file and returns that file's Uri to the caller.
 * onCreate takes a file Uri from the launching intent, or builds a date-time .jpg name in the
 * app's files directory, and loads any existing image as the photo. It then wires the toolbar
 * buttons to listener objects that call back into the package-private methods here. The tool,
 * shape and color dialogs show grids whose pick listeners route choices to selectTool or the view.
 * Saving compresses the canvas bitmap into the file, and the Save and Done menu items toggle
 * between edited and saved states.
 */
package com.dalvotro.drawing;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

/**
 * Acts both as the canvas touch callback, registered in onCreate, and as the toolbar callback
 * handed to the grid adapters.
 */
public class DrawingActivity extends SherlockActivity implements
		CanvasTouchListener, ToolbarListener {
	/**
	 * File Uri that saveImage writes to and that Done returns; set once in onCreate.
	 */
	Uri imageUri;
	/**
	 * Both menu items are assigned in onCreateOptionsMenu and read by handleTouch and
	 * onOptionsItemSelected.
	 */
	MenuItem saveMenuItem;
	MenuItem doneMenuItem;


	/**
	 * The tool type t is passed through to ColorPickListener together with the swatch adapter, so
	 * the pick handler knows which target the color is for.
	 */
	void showColorDialog(ToolType t) {
	
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Color");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.dialog_tool_grid,
				(ViewGroup) findViewById(ResId.layout_root));
		GridView gridview = (GridView) layout.findViewById(ResId.toolsGrid);
		ColorSwatchAdapter colorSwatch = new ColorSwatchAdapter(this, this);
		gridview.setAdapter(colorSwatch);

		adb.setView(layout);
		AlertDialog dialog = adb.setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);

		// The listener is attached after create() so that it can be given the dialog instance
		// itself.
		gridview.setOnItemClickListener(new ColorPickListener(this, dialog, t,
				colorSwatch));

		dialog.show();
	}

	void selectTool(String toolName) {

		// valueOf throws IllegalArgumentException for a name that matches no ToolType constant; a
		// constant with no case below does nothing.
		ToolType t = ToolType.valueOf(toolName);
		switch (t) {
		case Background:
	
			showColorDialog(t);
			break;
		case Camera:
			launchCamera();
			break;
		case Insert:
			pickPicture();
			break;
		case Save:
			saveImage();
			break;
		case Shape:
			showShapesDialog();
			break;
		case Text:
			selectTextTool();
			break;
		case Erase:
			selectEraseTool();
			break;
		case Fill:
			selectFillTool();
			break;
		}
	}
	

	
	/**
	 * Packs the date as year, two-digit month and two-digit day; Calendar.MONTH is zero-based,
	 * hence the +1.
	 */
	private String currentDate() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DATE);
		m = m + 1;
		int dt = y * 10000 + m * 100;
		dt = dt + d;
		Log.w("DATE:", String.valueOf(dt));
		return String.valueOf(dt);
	}

	/**
	 * Packs the time as h*10000+min*100+sec, so 9:05:07 gives 90507; hours before ten yield five
	 * digits.
	 */
	private String currentTime() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		int tm = h * 10000 + min * 100;
		tm = tm + sec;
		Log.w("TIME:", String.valueOf(tm));
		return String.valueOf(tm);
	}


	private void selectTextTool() {
		drawView.setEffect(DrawingMode.Text);

	}

	private void selectEraseTool() {
		
		drawView.selectEraser();
	}

	private void selectFillTool() {
	
		drawView.setEffect(DrawingMode.Fill);
	}
	

	final void clearDrawing() {
		drawView.clearAll(true);
	}

	final void undoLastStroke() {
		drawView.undo();
	}

	final void redoLastStroke() {
		drawView.redo();
	}

	/**
	 * Turns the android Uri into a java.net.URI to build a File, which works only for file-scheme
	 * Uris, as onCreate enforces. A last path segment ending in "png" selects PNG, anything else
	 * JPEG at quality 100. Returns compress's result, or false when the URI is malformed or the
	 * file cannot be created or written.
	 */
	private boolean saveImage() {
		try {
			File target = new File(new URI(imageUri.toString()));
			try {
			    if (!target.exists()) target.createNewFile();
				FileOutputStream outStream = new FileOutputStream(target);
				Bitmap b = drawView.getBitmap();
				boolean saved = b.compress(
						imageUri.getLastPathSegment().toLowerCase()
								.endsWith("png") ? CompressFormat.PNG
								: CompressFormat.JPEG, 100, outStream);

				outStream.flush();
				outStream.close();
				if (saved)
					Toast.makeText(getApplicationContext(), "Saved!",
							Toast.LENGTH_SHORT).show();
				return saved;
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The slider runs 0 to 30 and starts at the current stroke width truncated to int.
	 * StrokeWidthConfirmListener gets the seekBar itself so it can read the final value on Ok.
	 */
	final void showBrushSizeDialog() {
		SeekBar seekBar = new SeekBar(getApplicationContext());
		seekBar.setMax(30);
		seekBar.setProgress((int) drawView.getStrokeWidth());
		seekBar.setOnSeekBarChangeListener(new StrokeProgressToastListener(this));

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.create();
		adb.setTitle("Brush/Pen Size");
		adb.setMessage("Set width of the brush");
		adb.setView(seekBar);
		adb.setCancelable(true);
		adb.setPositiveButton("Ok", new StrokeWidthConfirmListener(this,
				seekBar));
		adb.setNegativeButton("Cancel", new DialogDismissListener(this));
		AlertDialog dialog = adb.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	
	final void showShapesDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Shapes");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.dialog_tool_grid,
				(ViewGroup) findViewById(ResId.layout_root));
		GridView gridview = (GridView) layout.findViewById(ResId.toolsGrid);

		// imageIds and imageLabels are parallel arrays, seven entries each, and the adapter pairs
		// them by index.
		int[] imageIds = {ResDrawable.ic_freehand,ResDrawable.ic_line , ResDrawable.ic_rectangle, ResDrawable.ic_roundedrectangle,
				ResDrawable.ic_ellipse, ResDrawable.ic_circle,
				ResDrawable.ic_arrow };
		String[] imageLabels = {"Freehand","Line", "Rectangle","RoundRectangle", "Ellipse", "Circle", "Arrow"};

		ToolGridAdapter gridadapter = new ToolGridAdapter(this, this, imageIds,
				imageLabels);
		gridview.setAdapter(gridadapter);

		adb.setView(layout);
		AlertDialog dialog = adb.setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);

		gridview.setOnItemClickListener(new ShapePickListener(this, dialog));

		dialog.show();

	}


	final void showToolsDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Tools");
		adb.setMessage("Select a Tool");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.dialog_tool_grid,
				(ViewGroup) findViewById(ResId.layout_root));
		GridView gridview = (GridView) layout.findViewById(ResId.toolsGrid);

		// The six labels spell the ToolType names that selectTool switches on; the icons align
		// with them by index.
		int[] imageIds = { ResDrawable.ic_background, ResDrawable.ic_action_camera, ResDrawable.ic_action_picture,
				ResDrawable.ic_fill, ResDrawable.ic_text, ResDrawable.ic_eraser};
		String[] imageLabels = {"Background", "Camera", "Insert", "Fill", "Text",
				"Erase"};

		ToolGridAdapter gridadapter = new ToolGridAdapter(this, this, imageIds,
				imageLabels);
		gridview.setAdapter(gridadapter);

		adb.setView(layout);
		AlertDialog dialog = adb.setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);

		gridview.setOnItemClickListener(new ToolPickListener(this, dialog));

		dialog.show();
	}

	
	
	
	/**
	 * Request code 2 is what onActivityResult treats as a camera result. With no output Uri
	 * supplied, the result bitmap is read from the "data" extra.
	 */
	private void launchCamera() {
		Intent takePicture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePicture, 2);
	}

	/**
	 * Request code 1 marks a gallery pick, whose content Uri onActivityResult opens as a stream.
	 */
	private void pickPicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				1);
	}

	
	/**
	 * Any finger-down counts as an edit, so Save reappears and Done hides until the next
	 * successful save.
	 */
	@Override
	public boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			saveMenuItem.setVisible(true);
			doneMenuItem.setVisible(false);
		}
		return false;
	}


	/**
	 * Results are used only when RESULT_OK and the code is 1 or 2. A decode that yields null shows
	 * an error toast rather than replacing the background.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {

			if (resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				if (requestCode == 1 || requestCode == 2) {
					if (requestCode == 1) {
						// from gallery 
						InputStream in = getContentResolver()
								.openInputStream(data.getData());
						bitmap = BitmapFactory.decodeStream(in);

					} else {
						// from camera 
						bitmap = (Bitmap) data.getExtras().get("data");

					}
					if (bitmap != null) {
						drawView.setNewBgPic(bitmap);
					} else {
						Toast.makeText(getApplicationContext(),
								"Error in setting Picture", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orientation and the fullscreen flag are set before super.onCreate and setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		imageUri = getIntent().getData();
		
		if (imageUri != null
				&& !(imageUri.getScheme().equalsIgnoreCase("file"))){
			Log.v("Error", "Data must be set and must be a file Uri");
			setResult(RESULT_CANCELED, null);
			finish();
			// a non-file Uri cannot be opened as a File below
			super.onCreate(savedInstanceState);
			return;
		}

		// A generated name always ends in .jpg, so saveImage will choose JPEG for a new drawing.
		if (imageUri == null) {
						
			String imageNameBase = currentDate() + "_" + currentTime();
		    	
			 String imageName = imageNameBase + ".jpg";
			 imageUri = Uri.fromFile(new File(getFilesDir(), imageName));
		     
		} else {
			
			try {
			 // If the file is missing or the Uri is malformed, photo stays null and the canvas
			 // starts empty.
			 photo = BitmapFactory.decodeStream(new FileInputStream(new File(new URI(imageUri.toString()))));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch(URISyntaxException e){
				e.printStackTrace();
			}
		}

		// Portrait only for an image taller than wide; a square image, or no image, gives
		// landscape.
		if(photo != null && photo.getWidth() < photo.getHeight())
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     else
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_drawing);
		drawView = (DrawingView) findViewById(ResId.draw_view);
		// Registering here is what makes handleTouch receive canvas touches.
		drawView.touchListeners.add(this);

		View toolbar = this.findViewById(ResId.toolbar);
		ImageButton clearImgBtn = (ImageButton) toolbar
				.findViewById(ResId.erase_all);
		ImageButton shapesImgBtn = (ImageButton) toolbar
				.findViewById(ResId.draw_shapes);
		ImageButton toolsImgBtn = (ImageButton) toolbar
				.findViewById(ResId.draw_tools);
		ImageButton foregroundImgBtn = (ImageButton) toolbar
				.findViewById(ResId.colours);
		ImageButton brushSizeImgBtn = (ImageButton) toolbar
				.findViewById(ResId.pen_size);
		ImageButton redoImgBtn = (ImageButton) toolbar.findViewById(ResId.redo);
		ImageButton undoImgBtn = (ImageButton) toolbar
				.findViewById(ResId.undo);
		
		clearImgBtn.setOnClickListener(new ClearClickListener(this));
		toolsImgBtn.setOnClickListener(new ToolsClickListener(this));
		shapesImgBtn.setOnClickListener(new ShapesClickListener(this));
		foregroundImgBtn.setOnClickListener(new ForegroundClickListener(this));
		brushSizeImgBtn.setOnClickListener(new BrushSizeClickListener(this));
		redoImgBtn.setOnClickListener(new RedoClickListener(this));
		undoImgBtn.setOnClickListener(new UndoClickListener(this));
        	        
        // The loaded photo can be handed over only after drawView has been looked up from the
        // inflated layout.
        if(photo != null)
        	drawView.setPhoto(photo);
		
		

	}

	
	/**
	 * Keeps references to the Save and Done items so their visibility can be switched later
	 * without looking them up again.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();	
		//Use sherlock's MenuInflater
		inflater.inflate(MenuIds.drawing_menu, menu);
		saveMenuItem = menu.findItem(ResId.menu_save);
		doneMenuItem = menu.findItem(ResId.menu_done);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * The view sees every key first; the default handling still runs, so keys such as Back keep
	 * working.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		drawView.handleKey(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Save returns true without calling super and swaps Save for Done only on success. Cancel and
	 * Done finish the activity and then also fall through to the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int itemId = item.getItemId();
		if (itemId == ResId.menu_save) {
			boolean saved = saveImage();

			saveMenuItem.setVisible(!saved);
			doneMenuItem.setVisible(saved);
		} else {
			if (itemId == ResId.menu_cancel) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (itemId == ResId.menu_done) {
				// The launching intent is reused as the result, now carrying imageUri, which may
				// be the generated file.
				Intent data = getIntent();
				if (data == null) data = new Intent();
				data.setData(imageUri);
				setResult(RESULT_OK, data);
				finish();
			}
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Set in onCreate; every tool, undo and save method dereferences it.
	 */
	DrawingView drawView;
	/**
	 * Bitmap decoded from an existing file in onCreate; stays null for a new drawing.
	 */
	Bitmap photo=null;
}
