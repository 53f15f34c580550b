/*
 * Drives the Gallery52928 activity under Robolectric: start() builds a fresh activity and its
 * recycler for each test and parks AsyncTask work on a paused executor, so thumbnails decode only
 * when a test calls runAll. Clicks, long presses and dialog item clicks act as the user, and the
 * helpers read back started intents, dialogs and bitmaps, which are compared against assets
 * decoded from FOLDER.
 */
package com.fentanex.cool3d.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery52928Test {
	/**
	 * Must match the folder Gallery52928_Content opens, so reference bitmaps equal what the app
	 * shows.
	 */
	private static final String FOLDER = "Gallery52928/gallery_428383_279075_52928/";
	private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};
	/**
	 * Holds queued work until runAll, so a tag can change between binding and decoding.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private Gallery52928 gallery;
	private RecyclerView recycler;

	@Before
	public void start() {
		// Set before the activity is built so the thumbnail tasks queued during setup land on this
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		gallery = Robolectric.buildActivity(Gallery52928.class).setup().get();
		recycler = gallery.findViewById(R.id.recycler);
	}

	@Test
	public void opensTheGalleryGrid() {
		assertEquals(gallery.getString(R.string.Gallery52928_activity_title), gallery.getActionBar().getTitle());
		// One laid-out child per thumbnail, which holds only while the whole grid fits the
		// display.
		assertEquals(gallery.getResources().getStringArray(R.array.Gallery52928_photo_index_files).length, recycler.getChildCount());
		// The 320 px wide default display gives 4 columns of 80 px, 4 dp apart.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(80, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getLeft());
		// GridSpacingDecoration gives round(4 × 1 / 2) = 2 px per side at density 1, so neighbours
		// leave 2 + 2 = 4 px and each cell is 80 − 4 = 76 px wide.
		assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
		// AdLoader clears the slot before adding its one TextView, so exactly one child remains.
		assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	public void thumbnailsLoadInTheBackgroundIntoTheCache() throws IOException {
		String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery52928_photo_index_files);
		// A recycled view that now expects another file keeps its own image.
		thumbnail(2).setTag("another file");
		// Runs every queued decode, which also puts each drawable into BitmapCache.
		background.runAll();
		// onPostExecute runs on the main looper, which must be idled before the views change.
		shadowOf(Looper.getMainLooper()).idle();

		// Cells 0 and 1 still carried their own path as tag, so they got the image and their tag
		// was cleared.
		for (int i = 0; i < 2; i++) {
			assertTrue(bitmap(thumbnail(i)).sameAs(decode(thumbnails[i])));
			assertNull(thumbnail(i).getTag());
		}
		// The tag mismatch made onPostExecute skip cell 2.
		assertNull(thumbnail(2).getDrawable());

		BitmapDrawable loaded = (BitmapDrawable) thumbnail(0).getDrawable();
		thumbnail(0).setImageDrawable(null);
		// Rebinding must take the drawable from BitmapCache: the same instance comes back and no
		// decode is queued.
		recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 0);
		assertSame(loaded, thumbnail(0).getDrawable());
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void tapOpensThatPhoto() throws IOException {
		recycler.getChildAt(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery52928_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		Gallery52928_Content content = Robolectric.buildActivity(Gallery52928_Content.class, intent).setup().get();
		ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		// Index 1 of the photo file array is photo2.jpg, so file numbers run one above the index.
		assertTrue(bitmap(photo).sameAs(decode("photo2.jpg")));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		// Wallpaper comes first and share second; the clickOnItem(0) and clickOnItem(1) calls
		// below rely on that order.
		AlertDialog menu = longPress(0);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), ((MenuItem) menu.getListView().getAdapter().getItem(1)).getTitle());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersIt() throws IOException {
		// With the permission granted beforehand, the save runs at once, with no request or
		// rationale.
		shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Wallpapers");
		// The second save of the same photo is written as wallpaper1.jpg in the same pictures
		// folder.
		for (String copy : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
			shadowOf(longPress(0)).clickOnItem(0);
			assertArrayEquals(bytes(gallery.getAssets().open(FOLDER + "photo1.jpg")), bytes(new FileInputStream(new File(folder, copy))));
			Intent chosen = chosen();
			assertEquals(Intent.ACTION_ATTACH_DATA, chosen.getAction());
			// The chooser gets a MediaStore images URI, not a file path.
			assertTrue(chosen.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		}
	}

	@Test
	public void storagePermissionIsAskedAndItsAnswerFollowed() {
		// Without a grant, choosing wallpaper first asks for storage with request code 2.
		shadowOf(longPress(1)).clickOnItem(0);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).getNextStartedActivity(); // the host starts the request as an activity
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		// A grant completes the pending request for cell 1 and opens the chooser.
		assertEquals(Intent.ACTION_ATTACH_DATA, chosen().getAction());
	}

	@Test
	public void rationaleAsksForThePermissionOnYes() {
		// With a rationale due, the app explains before asking, and asks only after the positive
		// button.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		shadowOf(longPress(0)).clickOnItem(0);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectly() throws IOException {
		shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
		// With activity checks on, an intent no activity resolves throws
		// ActivityNotFoundException, so the chooser cannot open.
		shadowOf(gallery.getApplication()).checkActivities(true);
		// A wallpaper change that the app did not make shows no toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		shadowOf(longPress(2)).clickOnItem(0);
		// Long-pressing cell 2 set photo3.jpg as the system wallpaper.
		assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(decode("photo3.jpg")));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the change the app made itself is followed by the success toast.
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsOnTheAssetThroughTheProvider() throws IOException {
		shadowOf(longPress(1)).clickOnItem(1);
		Intent chosen = chosen();
		assertEquals(Intent.ACTION_SEND, chosen.getAction());
		Uri stream = chosen.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		assertArrayEquals(bytes(gallery.getAssets().open(FOLDER + "photo2.jpg")), bytes(gallery.getContentResolver().openInputStream(stream)));
		try {
			// The appended segment names no asset, so the provider reports FileNotFoundException.
			gallery.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
			fail();
		}
		catch (FileNotFoundException expected) {
		}
	}

	/**
	 * A child index, equal to the adapter position only while the grid is unscrolled.
	 */
	private ImageView thumbnail(int cell) {
		return recycler.getChildAt(cell).findViewById(R.id.thumbnail);
	}

	private AlertDialog longPress(int cell) {
		recycler.getChildAt(cell).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent chosen() {
		// Consumes one started activity and fails unless it is a chooser.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private Bitmap decode(String file) throws IOException {
		return BitmapFactory.decodeStream(gallery.getAssets().open(FOLDER + file));
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static byte[] bytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
