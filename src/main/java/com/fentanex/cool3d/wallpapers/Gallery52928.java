/*
 * Shows a grid of photo thumbnails taken from app assets, and lets the user open a photo, set it
 * as the wallpaper or share it. onCreate sizes the columns from the display and builds a
 * PhotoAdapter, which fills each cell through BitmapCache. A tap goes to onPhotoClicked, which
 * starts the detail activity with the position. A long press opens a context menu whose item id is
 * the adapter position, and onContextItemSelected routes it by group. The wallpaper path may wait
 * on a storage permission result before setWallpaper copies the asset, registers it with
 * MediaStore and offers a chooser. The wallpaperPending flag is shared with WallpaperSetReceiver
 * so that only wallpaper changes made here produce the success toast.
 */
package com.fentanex.cool3d.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity passes itself to the adapter as the PhotoClickListener, so thumbnail taps end up in
 * onPhotoClicked below.
 */
public class Gallery52928 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Each position maps to one name in the index files array, and the item count is that array's
	 * length. The same position is later used as an index into the photo files array in
	 * getPhotoPath, so both arrays must stay in the same order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		String[] photoIndexFiles;
		int photoIndexFilesResId = R.array.Gallery52928_photo_index_files;
		Resources resources;
		private BitmapCache imageCache = null;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when wallpaper or share is enabled. These are
				// the outer class's static flags, read at the moment each holder is built.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square whose side is the column width computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be RecyclerView.NO_POSITION for a holder that is no
					// longer bound, and that value is passed on unchanged.
					clickListener.onPhotoClicked(getAdapterPosition());
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
			{
				// The menu item id carries the adapter position and the group carries the action.
				// For example, a long press on the third thumbnail gives position 2, and
				// onContextItemSelected then calls getPhotoPath(2).
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					// Group Menu.FIRST + 2 is matched as Share in onContextItemSelected.
					// Menu.FIRST + 1 is never added here.
					menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			imageCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			// The index file names are read once, when the adapter is built, so later resource
			// changes are not picked up by this adapter.
			photoIndexFiles = resources.getStringArray(photoIndexFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = listener;
		}

		@Override
		public int getItemCount()
		{
			return photoIndexFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// Thumbnail paths are relative to the assets root and sit in the same folder that
				// getPhotoPath uses for the full photos.
				String file = "Gallery52928/gallery_428383_279075_52928/" + photoIndexFiles[position];
				ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailHolder.thumbnail, file);
				// The tag is set to the file path before loadBitmap runs. It stays set whenever
				// the cache returns null.
				thumbnailHolder.thumbnail.setTag(file);
				BitmapDrawable drawable = imageCache.loadBitmap(file, task);
				// A non-null result means the cache already held the bitmap, so it is shown at
				// once and the tag is cleared.
				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Passing the parent with attachToRoot false gives the row layout params from the
			// RecyclerView without adding it to the RecyclerView, which adds its own children.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}
	}

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It reports success only when this
	 * activity set wallpaperPending, then clears the flag so each request shows at most one toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	// Copies the photo asset into the public pictures folder and returns the file URI of the copy
	private Uri copyAssetToGallery(int selectedItemId, boolean isWallpaper)
	{
		// An empty path means the photo files array has an empty entry at this index. In that case
		// the method returns null without touching storage.
		String photoPath = getPhotoPath(selectedItemId);
		File toContent = null;

		if (photoPath != "") {
			Uri uri = Uri.parse(photoPath);

			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String filePrefix = fileName;

				// For wallpapers the copy is named "wallpaper" plus the asset's extension. For
				// example, an asset ending in sunset.png becomes wallpaper.png, or wallpaper1.png
				// if that name is taken.
				if (isWallpaper)
				{
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						filePrefix = "wallpaper";
					}
					else {
						filePrefix = "wallpaper";
						extension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName)) {
					filePrefix = "image";
					extension = ".jpg";
				}

				File storageFolder = null;

				// Before Froyo there is no getExternalStoragePublicDirectory, so the same
				// Pictures/3D Wallpapers folder is built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					storageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Wallpapers");
				}
				else {
					storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "3D Wallpapers");
				}

				if (!storageFolder.exists()) {
					storageFolder.mkdirs();
				}

				String photoDataUri = storageFolder.getAbsolutePath();

				if (photoDataUri != null) {
					photoDataUri = buildUniqueFilePath(photoDataUri, filePrefix, extension);
				}

				Uri photoUri = null;

				if (photoDataUri != null) {
					photoUri = Uri.parse(photoDataUri);
					if (photoUri != null) {
						toContent = new File(photoUri.getPath());
					}
				}

				if (toContent != null) {
					try {
						// AssetManager.openFd throws IOException for assets stored compressed in
						// the package, and that exception lands in the catch below.
						copyStream(getResources().getAssets().openFd(photoPath), toContent);
						// Asks the media scanner to index the new file so that gallery apps and
						// MediaStore can see it.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", photoUri));
					}
					catch (IOException e) {
						e.printStackTrace();
						toContent.delete();
					}
				}

				// A failed copy is deleted, so the caller finds no file to register or offer.
				return photoUri;
			}
		}

		return null;
	}

	private static String buildUniqueFilePath(String directory, String filename, String filetype)
	{
		String name = filename;
		File file = new File(directory, name + filetype);
		int i = 0;

		while (file.exists())
		{
			i++;
			name = filename + i;
			file = new File(directory, name + filetype);
		}

		return "file://" + directory + File.separator + name + filetype;
	}

	/**
	 * Copies the asset in 8192-byte chunks, logs and rethrows any IOException, and closes both
	 * streams in finally.
	 */
	private static void copyStream(AssetFileDescriptor assetFileDescriptor, File toContent) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(toContent));

			int readCount = 0;
			while ((readCount = in.read(buffer)) != -1)
			{
				// Only readCount bytes are written, because the last chunk is usually shorter than
				// the buffer.
				out.write(buffer, 0, readCount);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null)
				{
					in.close();
				}

				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Stays -1 until onCreate fills it from GalleryIdProvider.
	 */
	int galleryId = -1;
	/**
	 * Static and evaluated once, when the class loads, so a later change to FeatureFlags has no
	 * effect until the process restarts.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Holds the chosen position across the asynchronous permission request, so that
	 * onRequestPermissionsResult can finish the wallpaper action.
	 */
	private int selectedItemId;
	private int selectedIndex = -1;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Set to 2 before each wallpaper permission request; onRequestPermissionsResult matches case 2
	 * against it.
	 */
	int permissionRequestCode;

	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid with spacing; 0 or any other value selects a plain vertical list.
	 */
	private int layoutMode = 1;

	/**
	 * Maps an adapter position to an asset path in the gallery folder, or "" when that array entry
	 * is empty. The index must be within the photo files array, or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery52928_photo_files);
		String assetPath = "";

		if (photoFiles[index] != "")
		{
			assetPath = "Gallery52928/gallery_428383_279075_52928/" + photoFiles[index];
		}

		return assetPath;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery52928_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// parentChecker is static, so one instance is shared by every instance of this activity.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
    	int id = item.getItemId();
    	boolean handled = false;

    	// An item id of RecyclerView.NO_POSITION means the holder had no adapter position
    	// when the menu opened, so it cannot name a photo.
    	if (id == RecyclerView.NO_POSITION)
    	{
    		return super.onContextItemSelected(item);
    	}

    	// The group picks the action and id is the photo position, as encoded in
    	// ThumbnailHolder.onCreateContextMenu.
    	switch (item.getGroupId())
    	{
	    	case Menu.FIRST: //Wallpaper
	    		if (wallpaperEnabled)
	    		{
	    			//Check permission to write to external storage
	    			permissionRequestCode = 2;
	    			// Stored before the permission check because the grant may arrive later,
	    			// through onRequestPermissionsResult.
	    			selectedItemId = id;

	    			if (ContextCompat.checkSelfPermission(this,
				    		Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				    {
				    	// Should we show an explanation?
				    	if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				    			Manifest.permission.WRITE_EXTERNAL_STORAGE))
				    	{
				    		String message = getString(R.string.file_save_permission_request);

				    		DialogInterface.OnClickListener dialogClickListener = new android.content.DialogInterface.OnClickListener() {
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                    switch (which){
				                    case DialogInterface.BUTTON_POSITIVE:
				                    	// The request code is read when the button is pressed, not
				                    	// when the dialog is built.
				                    	ActivityCompat.requestPermissions(Gallery52928.this,
										            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										            permissionRequestCode);
				                        break;

				                    case DialogInterface.BUTTON_NEGATIVE:
				                        //No button clicked
				                        break;
				                    }
				                }
				            };

				            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.yes, dialogClickListener).setNegativeButton(android.R.string.no, dialogClickListener).create().show();
				    	}
				    	else
				    	{
				    		// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
				                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                    permissionRequestCode);
				    	}
				    }
				    else
				    {
				    	// Permission is already granted, so the wallpaper is set at once with no
				    	// request round trip.
				    	setWallpaper(selectedItemId);
				    }
	    		}
	    		// Reported as handled even when wallpaper is disabled, so the event is not passed
	    		// on to the superclass.
	    		handled = true;
	    		break;
	    	// No menu item uses this group, but it is still consumed as handled.
	    	case Menu.FIRST + 1:
	    		handled = true;
	    		break;
	    	case Menu.FIRST + 2: //Share
	    		if (shareEnabled)
	    		{
	    			Intent shareChooser = null;

	    			if (shareEnabled) {
	    				Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    				shareIntent.setType("image/jpeg");
	    				String photoPath = getPhotoPath(id);
	    				if (photoPath != "") {
	    					// Shares the asset through the app's FileAssetProvider authority, with
	    					// the asset path appended to the URI, so nothing is copied to storage.
	    					// The MIME type is always image/jpeg.
	    					shareIntent.putExtra(Intent.EXTRA_STREAM,
	    					Uri.parse("content://com.fentanex.cool3d.wallpapers.provider.FileAssetProvider/"
	    					+ photoPath));
	    					shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
	    				}
	    			}

	    			if (shareChooser != null)
	    			{
	    				startActivity(shareChooser);
	    			}
	    		}
	    		handled = true;
	    		break;
	    	default:
	    		handled = super.onContextItemSelected(item);
	    		break;
    	}

		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		if (galleryId == -1)
		{
			galleryId = GalleryIdProvider.getGalleryId(this);
		}

		setToolbarTitle(R.string.Gallery52928_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example with a 1000x1600 display: min(333, 533) gives 333, and 1000/333 gives 3
			// columns. Since 3 < 3.003, the count rises to 4, and the width becomes 1000/4 = 250.
			// For 1080x1920, the division is exact: 3 columns of 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < (double) display.getWidth() / columnWidth)
			{
				columnCount += 1;
			}

			// The count is rounded up before the width is recomputed, so each column is at most
			// one third of the display's smaller side.
			columnWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);

			switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// The final column width becomes the square thumbnail size in each holder.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request uses code 2. An empty result array, which means the
            // request was cancelled, or a denial does nothing.
            case 2:
            {
            	// If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position saved in onContextItemSelected before the request was
                    // made.
                    setWallpaper(selectedItemId);
                }
                return;
            }

            default:
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            	break;
        }
    }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public final void onPhotoClicked(int position)
	{
		// If content activity is not available, thumbnail view item will not respond to clicks
		try {
			// The detail activity is looked up by name at run time. FLAG_ACTIVITY_CLEAR_TOP
			// removes any activities above an existing instance of it, and the position is sent as
			// "index_position".
			Class<?> activityClass = Class.forName("com.fentanex.cool3d.wallpapers.Gallery52928_Content");
			Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		}
		catch (ClassNotFoundException cnfe) {}
	}

	@SuppressWarnings("deprecation")
	private void setWallpaper(int itemId)
	{
		if (wallpaperEnabled)
		{
			// From Gingerbread on, or when the chooser is supported, the photo is offered to other
			// apps as a MediaStore content URI for a real file. Otherwise the else branch below
			// sets it directly from the asset.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
					|| WallpaperSupport.isChooserSupported())
			{
				if (wallpaperEnabled)
				{
					String photoPath = getPhotoPath(itemId);
					if (photoPath != "") {
						// Copies the asset to a public file, because an asset path cannot be given
						// to other apps as a MediaStore entry.
						Uri uri = copyAssetToGallery(itemId, wallpaperEnabled);
						File uriFile = new File(uri.getPath());
						String uriPath = uriFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						// Looks for an existing MediaStore row with this file path. If one is
						// found, its content URI is used; if not but the file exists, a row is
						// inserted; otherwise uri becomes null and nothing is launched.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{uriPath}, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (uriFile.exists()) {
							ContentValues value = new ContentValues();
							value.put(MediaStore.Images.ImageColumns.DATA, uriPath);
							uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
						}
						else {
							uri = null;
						}
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Grants the receiving app read and write access to the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							}
							catch (ActivityNotFoundException anfe)
							{
								// No app handles ACTION_ATTACH_DATA, so the code tries
								// WallpaperSupport's fallback first and otherwise sets the
								// wallpaper straight from the asset stream.
								if (WallpaperSupport.isFallbackAvailable())
								{
									WallpaperSupport.runFallback(this);
								}
								else {
									try {
										String photoPath2 = getPhotoPath(itemId);
										if (photoPath2 != "") {
											try {
												// Set before setStream so that the wallpaper-changed
												// broadcast finds it true. It is reset on
												// IOException so that a later change made elsewhere
												// shows no false toast.
												wallpaperPending = true;
												InputStream stream = getResources().getAssets().open(photoPath2);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(stream);
												}
												finally {
													// Closed in finally, so the asset stream is released
													// whether setStream succeeds or throws.
													stream.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException ioe) {
												wallpaperPending = false;
												Toast.makeText(Gallery52928.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe){}
								}
							}
						}
					}
				}
			}
			else
			{
				// The same direct path as the fallback above: the asset stream is handed to
				// WallpaperManager, with wallpaperPending guarding the success toast.
				String photoPath = getPhotoPath(itemId);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(stream);
						}
						finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(Gallery52928.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
}
