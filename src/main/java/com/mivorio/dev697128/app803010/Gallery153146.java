/*
 * Shows the photos bundled in the app's assets as a grid or list of square thumbnails and lets the
 * user open one, set it as wallpaper or share it. A tap goes through PhotoClickListener to
 * onPhotoClicked, which starts the content screen at that index. A long press builds a context
 * menu in which the group id picks the action and the item id carries the adapter position. The
 * wallpaper action first checks the storage permission and keeps the position in selectedItemId so
 * onRequestPermissionsResult can resume it. It then copies the asset to public storage and offers
 * a MediaStore Uri to a "Set as" chooser, or calls WallpaperManager directly.
 * wallpaperChangePending links a direct set to the success toast shown by the receiver that
 * onCreate registers.
 */
package com.mivorio.dev697128.app803010;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery153146 extends MivorioActivity implements PhotoClickListener
{
	/**
	 * Computed once when the class loads; it gates both the wallpaper menu entry and
	 * applyWallpaper.
	 */
	private static final boolean canSetWallpaper = !DeviceChecks.isWallpaperRestricted();
	/**
	 * Because this is true, every holder gets a context menu listener and every menu gets a share
	 * entry.
	 */
	private static final boolean canShare = true;

	private static final MivorioActivity.ParentChecker parentReachabilityChecker = new MivorioActivity.ParentChecker();
	/**
	 * -1 means not fetched yet; onCreate asks AppConfig only while it is still -1.
	 */
	int adSlotId = -1;
	private int lastClickedPosition = -1;
	/**
	 * True from the start of a direct WallpaperManager set until the next wallpaper-changed
	 * broadcast or an IOException, so the toast appears only for changes started here.
	 */
	private boolean wallpaperChangePending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both are derived from the display in onCreate; itemWidth becomes the thumbnail side length
	 * handed to the adapter.
	 */
	private int itemWidth = 0;
	private int columnCount = 0;
	/**
	 * Picks the layout manager in onCreate, and whether grid spacing is added.
	 */
	private int layoutType = 1;  // 0=list, 1=grid

	@Override
	public final void onPhotoClicked(final int position)
	{
		Class<?> contentClass;
		try
		{
			// The content screen is looked up by its fully qualified name; if the lookup fails,
			// the tap silently does nothing.
			contentClass = Class.forName("com.mivorio.dev697128.app803010.Gallery153146_Content");
			final Intent intent = new Intent(this, contentClass);
			// With CLEAR_TOP, an existing instance of the target in the task receives the intent
			// and the activities above it are finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The adapter position goes under the index_position extra; it indexes the same photo
			// arrays used here.
			intent.putExtra("index_position", position);
			ActivityNavigator.launch(this, intent);
		}
		catch (ClassNotFoundException ignored)
		{
		}
	}

	@SuppressLint("InflateParams")
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		Resources resources;
		/**
		 * The grid shows this array, while getPhotoPath reads the photo_files array at the same
		 * position, so the two are expected to line up index by index.
		 */
		int photoArrayId = R.array.Gallery153146_photo_index_files;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}
	
		@Override
		public final int getItemCount()
		{
			// The count is the array length; an empty array gives an empty grid.
			return photoFiles.length;
		}
	
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
		{
			final ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
			if (holder != null && holder.thumbnail != null)
			{
				// Asset paths use the same folder prefix as getPhotoPath.
				final String imagePath = "Gallery153146/gallery_803010_697128_153146/" + photoFiles[position];
				final ImageLoadCallback callBack = new ImageLoadCallback(holder.thumbnail, imagePath);
				// The tag records which path this recycled view is waiting for; it is cleared when
				// a cached drawable can be applied at once.
				holder.thumbnail.setTag(imagePath);
				// A non-null return is shown immediately; otherwise the image is left to callBack.
				final BitmapDrawable cachedBitmapDrawable = imageLoader.loadDrawable(imagePath, callBack);
				if (cachedBitmapDrawable != null)
				{
					holder.thumbnail.setImageDrawable(cachedBitmapDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}
	
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same thumbnailSize, so all cells are equal squares.
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}
	
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(final View itemView, final int thumbnailSize, final PhotoClickListener clickListener)
			{
				super(itemView);
				
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu action is
				// available.
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Replaces the layout's size with a thumbnailSize by thumbnailSize square, in
					// pixels.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
	
			@Override
			public final void onClick(final View v)
			{
				if (clickListener != null)
				{
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
					// not bound to a position; that value is passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.onPhotoClicked(position);
				}
			}
	
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
			{
				// Each entry stores the position as its item id and the action as its group id (1
				// wallpaper, 3 share); onContextItemSelected decodes them the same way.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	
	}

	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

	/**
	 * Holds the chosen position across the asynchronous permission request.
	 */
	private int selectedItemId;
	/**
	 * Read by the rationale dialog's OK button as the request code.
	 */
	int pendingPermissionRequest;

	private Uri copyPhotoToStorage(final int id, final boolean isWallpaper)
	{
		Uri result = null;
		final String selectedItemPath = getPhotoPath(id);
				
		if (!"".equals(selectedItemPath))
		{
			// Build the target path for the copy in the external storage
			String ext = "";
			String filename = "";
			final Uri selectedUri = Uri.parse(selectedItemPath);
			if (selectedUri != null)
			{
				// For example, an asset path ending in "pic.png" gives filename "pic.png" and ext
				// ".png".
				filename = selectedUri.getLastPathSegment();
				ext = filename.substring(filename.lastIndexOf("."));
				// Wallpaper copies keep the extension but are named "wallpaper", so repeated
				// copies become wallpaper.png, wallpaper1.png and so on.
				if (isWallpaper)
				{
					if (filename != null && !"".equals(filename))
					{
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						ext = ".jpg";
						filename = "wallpaper";
					}
				}
				else if (filename == null || "".equals(filename))
				{
					ext = ".jpg";
					filename = "image";					
				}
			}
			
			File path;
			// getExternalStoragePublicDirectory exists from API 8; older builds join the same
			// Pictures path by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				path = new File(Environment .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Art Wallpaper");
			}
			else
			{
				path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Black Art Wallpaper");
			}
			
			if (!path.exists())
			{
				// mkdirs also creates any missing parent folders.
				path.mkdirs();
			}
			
			final File target = new File(path.getAbsolutePath());
			String targetUri = target.getAbsolutePath();
			if (targetUri != null)
			{
				targetUri = uniqueFileUri(targetUri, filename, ext);
			}
			if (targetUri != null)
			{
				result =  Uri.parse(targetUri);
				File targetFile = null;
				if (result != null)
				{
					targetFile = new File(result.getPath());
				}

				if (targetFile != null)
				{
					try
					{
						// openFd works only for assets stored uncompressed; otherwise it throws an
						// IOException, which the catch below logs.
						final AssetFileDescriptor aFD = getResources().getAssets().openFd(selectedItemPath);
						copyStream(aFD, targetFile);
						// The scan request lets MediaStore index the copy, so applyWallpaper can
						// find its row.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * 
	 * @param targetUri  target directory 
	 * @param filename  base name of the file
	 * @param ext  file extension including the dot
	 * @return the unique not existing uri for storing the file 
	 */
	private static String uniqueFileUri(final String targetUri, String filename, final String ext)
	{
		int counter = 0;
		boolean exists = false;
		
		// Append a counter to the name while the target exists
		String candidate = filename + ext;
		File targetFile = new File(targetUri, candidate);
		exists = targetFile.exists();
		// Example: if wallpaper.jpg and wallpaper1.jpg exist, the loop tries wallpaper1.jpg, then
		// wallpaper2.jpg, and returns the path ending in wallpaper2.jpg.
		while (exists)
		{
			counter++;
			candidate = filename + counter + ext;
			targetFile = new File(targetUri, candidate);
			exists = targetFile.exists();
		}
		return "file://" + targetUri + File.separator + candidate;
	}

	private static void copyStream(final AssetFileDescriptor input, final File target) throws IOException
	{
		InputStream fis = null;
		OutputStream fos = null;
		byte[] buf;
		int read;
		try
		{
			buf = new byte[8192];
			fis = new BufferedInputStream(input.createInputStream());
			fos = new BufferedOutputStream(new FileOutputStream(target));
			// read returns -1 at the end of the stream, and only the bytes actually read are
			// written.
			while ((read = fis.read(buf)) != -1)
			{
				fos.write(buf, 0, read);
			}
		}
		catch (final IOException ioex)
		{
			ioex.printStackTrace();
			// Rethrowing after logging lets the caller's catch see the failure.
			throw ioex;
		}
		finally
		{
			// Both streams are closed even after a failure; closing fos also flushes its buffer to
			// the file.
			try
			{
				if (fis != null)
				{
					fis.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (final IOException ioex2)
			{
				ioex2.printStackTrace();
				throw ioex2;
			}
		}
	}


	/**
	 * Reads the photo_files array; an empty entry yields "", which callers check before using the
	 * path.
	 */
	private String getPhotoPath(final int position)
	{
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery153146_photo_files);
		String imagePath = "";
		if (photoFiles[position] != "")
		{
			imagePath = "Gallery153146/gallery_803010_697128_153146/" + photoFiles[position];
		}
		return imagePath;
	}

	private void applyWallpaper(final int position)
	{
		if (!canSetWallpaper)
		{
			return;
		}
		
		// The chooser route runs on API 9 and up or whenever WallpaperSupport.useChooser() asks
		// for it; otherwise the else branch sets the wallpaper directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) // Pass the image to a "Set as" chooser
		{
			if (canSetWallpaper)
			{
				final String selectedItemPath = getPhotoPath(position);

				if (selectedItemPath == "")
				{
					return;
				}
				
				// Copy the photo to the external storage
				final Uri fileUri = copyPhotoToStorage(position, canSetWallpaper);
				
				final File file = new File(fileUri.getPath());
				final String filePath = file.getAbsolutePath();
				
				// Search for the media ID
				final ContentResolver cr = getContentResolver();
				Uri uri = null;
				final String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
				final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
				final String[] selectionArgs = new String[] { filePath };
				// Looks for an existing MediaStore row whose DATA column equals the copy's
				// absolute path.
				final Cursor imagecursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				if (imagecursor != null && imagecursor.moveToFirst())
				{
					final int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}
				else
				{
					// If the scanner has not indexed the copy yet, a row pointing at the file is
					// inserted instead.
					if (file.exists())
					{
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, filePath);
						uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
				}
				// The cursor is closed whether or not a row was found.
				if (imagecursor != null)
				{
					imagecursor.close();
				}
				
				if (uri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					final String attachType = "image/*";
					intent.setDataAndType(uri, attachType);
					intent.putExtra("mimeType", attachType);
					// These flags let the app the user picks open the image through the content
					// Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooserIntent);
					}
					catch (final ActivityNotFoundException e)
					{
						// Reached when no app can handle ATTACH_DATA; WallpaperSupport's fallback
						// is tried before setting the wallpaper here.
						if (WallpaperSupport.hasFallback())
						{
							WallpaperSupport.showFallback(this);
						}
						else
						{	
							// Fall back to setting the wallpaper directly
							try
							{	
								if (selectedItemPath != "")
								{
									// The flag is set before setStream so the broadcast it causes
									// finds it true.
									wallpaperChangePending = true;
									
									final AssetManager assetManager = getResources().getAssets();
									final InputStream ims = assetManager.open(selectedItemPath);
				                	// setStream applies the image directly and leads to the
				                	// wallpaper-changed broadcast that WallpaperReceiver handles.
				                	WallpaperManager.getInstance(this).setStream(ims);
				                	ims.close();

				                	// Analytics
				            		getActivityTitleForAnalytics();
				                }
							}
							catch (final IOException ex)
							{
				                // Cleared on failure so a later, unrelated wallpaper change shows
				                // no success toast.
				                wallpaperChangePending = false;
				            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
							catch (final NullPointerException ex)
							{
							}
						}
					}
				}  // Uri
			}
		}
		else // Set the wallpaper directly
		{
			try
			{
				// The direct route for older builds, with the same flag handling as the fallback
				// above.
				final String selectedItemPath = getPhotoPath(position);
				if (selectedItemPath != "")
				{
					wallpaperChangePending = true;
					
					final AssetManager assetManager = getResources().getAssets();
					final InputStream ims = assetManager.open(selectedItemPath);
	            	WallpaperManager.getInstance(this).setStream(ims);
	            	ims.close();
	            	
					getActivityTitleForAnalytics();
	            }
			}
			catch (final IOException ex)
			{
                wallpaperChangePending = false;
            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * An inner, non-static class, so it can read and reset the activity's wallpaperChangePending
	 * flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			if (wallpaperChangePending == true)
			{
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();	
            	wallpaperChangePending = false;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// The item id is the adapter position stored in onCreateContextMenu; -1 is left to the
		// base class.
		final int position = item.getItemId();
		if (position == -1)
		{
			return super.onContextItemSelected(item);
		}
		
		// Group ids match onCreateContextMenu: 1 is wallpaper, 3 is share.
		switch (item.getGroupId())
		{
		case 1:
			if (canSetWallpaper)
			{
			    pendingPermissionRequest = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
		        selectedItemId = position;
				// Check the storage permission
		        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		        {
		            // True when the user has declined before but can still be asked; the dialog
		            // explains and then requests on OK.
		            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		            {
		        		final String message = getString(R.string.file_save_permission_request);

		        		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
		        		{
		        			@Override
		        			public void onClick(DialogInterface dialog, int which)
		        			{
		        				switch (which)
		        				{
		        				// positive button pressed
		        				case DialogInterface.BUTTON_POSITIVE:
		        					// pendingPermissionRequest equals the constant, so the result
		        					// lands in the matching case of onRequestPermissionsResult.
		        					ActivityCompat.requestPermissions(Gallery153146.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingPermissionRequest);
		        					break;

		        				// negative button pressed
		        				case DialogInterface.BUTTON_NEGATIVE:
		        					break;
		        				}
		        			}
		        		};

		        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        		builder.setMessage(message)
		        			   .setPositiveButton(android.R.string.ok, onClickListener)
		        	           .setNegativeButton(android.R.string.cancel, onClickListener);
		        		
		        		AlertDialog alertDialog = builder.create();
		        		alertDialog.show();
		        	}
		        	else
		            {
		                // No explanation needed, we can request the permission
		        		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		            }
		
		        	// The wallpaper is applied later, from onRequestPermissionsResult, once the
		        	// permission is granted.
		        	return true;
		        }

		        // Permission is already granted, so the wallpaper is applied at once.
		        applyWallpaper(selectedItemId);

		        return true;
			}
			break;
		// No menu entry uses group 2; it is consumed and returns true.
		case 2:
			break;
		case 3:
			if (canShare)
			{
				// A null chooser falls through to the break and the item is still reported as
				// handled.
				Intent chooser = getShareIntent(position);
				if (chooser != null)
				{
					startActivity(chooser);
					return true;
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults)
	{
	    switch (requestCode) 
	    {
	        case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
	        {
	            // An empty grantResults array means the request was interrupted and is treated
	            // like a denial.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
	                // permission was granted
	            	applyWallpaper(selectedItemId);
	            }
	            return;
	        }

	        default:
	        {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Receiver for wallpaper change notifications
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
		
        if (adSlotId == -1)
        {
			adSlotId = AppConfig.getAdSlotId(this);
        }
        
		setToolbarTitle(R.string.Gallery153146_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// RecyclerView
			final Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			final int defaultColumnCount = 3;
			final int displayWidth = display.getWidth();
			final int displayHeight = display.getHeight();
			// Example: 1080x1920 gives min(360, 640) = 360 and 3 columns of 360; 1920x1080 gives
			// 360, then 1920 / 360 = 5 columns.
			itemWidth = Math.min(displayWidth / defaultColumnCount, displayHeight / defaultColumnCount);
			columnCount = displayWidth / itemWidth;
			// Rounds up when the division leaves a remainder: 5 < 5.33 makes 6 columns, so cells
			// shrink to 320 instead of leaving a gap.
			if (columnCount < (double)displayWidth / (double)itemWidth)
			{
				columnCount++;
			}
			itemWidth = displayWidth / columnCount;
			// Cell sizes never depend on the adapter's contents, so RecyclerView can skip some
			// layout passes.
			recyclerView.setHasFixedSize(true);
			switch(layoutType)
			{
			case 1:
				layoutManager = new ColumnGridLayoutManager(this, columnCount);
				break;
				
			case 0:
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so taps reach onPhotoClicked.
			adapter = new PhotoAdapter(this, itemWidth, this);
			if (layoutType == 1) // Insert spacing for grid layout
			{
				// The decoration adds spacing between grid cells only.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		
		final LinearLayout photoIndexMainAdLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad loads ads into the same layout again.
		AdManager.loadAds(this, photoIndexMainAdLayout);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean isParentReachable()
	{
		return parentReachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery153146_activity_title);
	}

	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void setContentView()
	{
	    // This layout must provide the recycler and contentAdLayout ids that onCreate looks up.
	    setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sharing copies nothing: the asset path is appended to the file provider's content Uri, and
	 * null is returned when the path is empty.
	 */
	private Intent getShareIntent(int position)
	{
		Intent result = null;
		if (canShare)
		{
			final Intent share = new Intent(Intent.ACTION_SEND);
			// The MIME type is always image/jpeg, whatever the asset's extension.
			share.setType("image/jpeg");
			final String selectedItemPath = getPhotoPath(position);
			Uri contentUri = null;
			if (selectedItemPath != "")
			{
				contentUri = Uri.parse("content://com.mivorio.dev697128.app803010.provider.FileAssetProvider/" + selectedItemPath);
			}
			if (contentUri != null)
			{
				share.putExtra(Intent.EXTRA_STREAM, contentUri);
				result = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return result;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		final LinearLayout photoIndexMainAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadAds(this, photoIndexMainAdLayout);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Set in onCreate; recyclerView stays null if the layout has no recycler id, and then no
	 * adapter is created.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
