package com.zenbeno.unitysdk.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zenbeno.unitysdk.protocol.ImageItem;
import com.zenbeno.unitysdk.protocol.ImageItemList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * AsyncTask for Download given URL to application files folder, then set the
 * new local uri of the file on each item.
 * Files whose names contain the given namePrefix will be deleted where no imageUrl 
 * reference to it.
 */
public class ImageItemDownloader extends AsyncTask<String, Integer, Boolean>{
	private Activity parentAct;
	private String namePrefix;
	private Queue<ImageItem> waitQueue;
	private ImageItem curItem;
	private List<String> reservedFileName = new ArrayList<String>();
	private ImageItemList imageList;
	private Runnable runnable;
	
	public ImageItemDownloader(Activity act, ImageItemList imageList, String namePrefix, Runnable r) {
		this.parentAct = act;
		this.imageList = imageList;
		this.namePrefix = namePrefix;
		this.runnable = r;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// put all in wait queue
		waitQueue = new LinkedList<ImageItem>(imageList);
		return startDownload();
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		runnable.run();
	}
	
	/**
	 * Per-item download failures leave that item's local path unset. An exception escaping the
	 * loop skips removeUnusedFile, so no files are deleted on that run.
	 */
	private Boolean startDownload() {
		try {
			while (!waitQueue.isEmpty()) {
				curItem = waitQueue.remove();
				String webUrl = curItem.getImageUrl();
				String fileName = transFileName(curItem.getImageId(), webUrl);
				// The name is reserved before the download is tried, so a failed item's existing
				// file is never deleted by the cleanup below.
				reservedFileName.add(fileName);
				Uri fileUri = downloadOne(webUrl, fileName);
				// A null Uri leaves the item's previous local path untouched.
				if (fileUri != null) curItem.setLocalFilePath(fileUri);
			}
			// This runs only after every item has been reserved, so cleanup can't remove a file
			// still listed.
			removeUnusedFile();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Generate file name by format:
	 *    {namePrefix}_{imageId}_{imageFileName}
	 */
	private String transFileName(Long imageId, String url) {
		// keep only the part after the last '/'
		String name = url.substring(url.lastIndexOf('/')+1);
		// Example: prefix "banner", id 7 and url ".../a/b.png" give "banner_7_b.png"; a url ending
		// in '/' gives "banner_7_".
		return String.format("%s_%d_%s", namePrefix, imageId, name);
	}
	
	/**
	 * Download image of imgUrl and save to the app's internal path with fileName
	 * @param imgUrl  URL of the image
	 * @param fileName  saved file name given by caller.
	 * @return  The saved file uri (by Uri.fromFile). Null indicate failure.
	 */
	private Uri downloadOne(String imgUrl, String fileName) {
		Uri uri = null;
		File file = new File(parentAct.getFilesDir(), fileName);
		// An existing file is reused without checking the server, so a changed image under the
		// same url and id is never re-fetched.
		if (file.exists()) {
			uri = Uri.fromFile(file);
		}
		else {
			try {
				Bitmap img = downloadBitmap(imgUrl);
				if (img != null) {
					// save to file system
					FileOutputStream oStream = parentAct.openFileOutput(fileName, Context.MODE_PRIVATE);
					img.compress(Bitmap.CompressFormat.PNG, 100, oStream);
					oStream.flush();
					oStream.close();
					uri = Uri.fromFile(file);
				}
			} catch (Exception e) {
				Log.e("ZenbeNoSDKPlugin", "downloadOne: " + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return uri;
	}
	
	private Bitmap downloadBitmap(String srcUrl) {
	    Bitmap bitmap = null;
	    
	    try {
			URL url = new URL(srcUrl);
		    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		    connection.setDoInput(true);
		    connection.connect();
		    try (InputStream input = connection.getInputStream()) {
			    // decodeStream returns null for data it cannot decode, which downloadOne treats as
			    // failure.
			    bitmap = BitmapFactory.decodeStream(input);
		    } finally {
			    connection.disconnect();
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
		}
	    
	  
	    return bitmap;
	}
	/**
	 * Remove unused files from Application's internal path, containing
	 * namePrefix and are not in current reservedFileName
	 */
	private void removeUnusedFile() {
		File path = parentAct.getFilesDir();
		File[] filesInPath = path.listFiles();
        // listFiles returns null if the folder can't be read; the resulting exception is caught in
        // startDownload.
        for (File f : filesInPath) {
            if (f.isFile()) {
                String fName = f.getName();
                // contains, not startsWith: any file with the prefix anywhere in its name is a
                // candidate for deletion.
                if (fName.contains(this.namePrefix) 
                		&& !reservedFileName.contains(fName)
                		) {
                	f.delete();
                }
            }
        }
	}
}
