/*
 * Gives the Unity side of the game a set of Android helpers: copying packaged assets out to
 * storage, checking asset paths, showing progress and alert dialogs, starting installs or a
 * browser, and reading package, storage and battery details. mActivity is taken from
 * UnityPlayer.currentActivity by Init, by the two message-box methods, or lazily by several others
 * when it is still null; the asset checks, CopyFile, InstallApk and the progress dialog rely on it
 * already being set. Bulk copying runs in order: BeginCopyDataFiles fills mCopyFiles,
 * CopyAFile(String) or GetNeedCopyFileName walk it by index, and EndCopyDataFile drops it.
 */
package com.brimetix.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidTools
{

	/**
	 * Shared Activity for asset access, intents and dialogs; DataExist, FileExistEx, FileExist,
	 * CopyFile and InstallApk dereference it without filling it, so Init or a method that fills it
	 * must run first.
	 */
	private Activity mActivity;
	String errorString;
	String[] errorInfoStrings = {"","SD卡无法访问!","创建文件夹失败!","创建游戏数据失败!","手机SD卡空间不足!"};
	StringBuffer strBuffer = new StringBuffer(100);
	/**
	 * Asset-relative file paths collected depth-first by GetDataFiles; EndCopyDataFile sets it to
	 * null and nothing shown creates a new list, so BeginCopyDataFiles can only run before that.
	 */
	List<String> mCopyFiles = new ArrayList<String>(128);
	List<String> mCopyFolders = new ArrayList<String>(128);
	/**
	 * Index of the next mCopyFiles entry for CopyAFile(String); only EndCopyDataFile resets it to
	 * 0, BeginCopyDataFiles does not.
	 */
	int mCurrCopy = 0;
	/**
	 * Written and cleared only inside runnables posted to the UI thread, so show and cancel act on
	 * it in posting order.
	 */
	ProgressDialog  mProgressDialog = null;
	String mTitleInfo;
	String mMessageInfo;
	String mPositiveButton;
	

	/**
	 * Returns false and logs when Unity has no current Activity yet; the helpers that need
	 * mActivity should not be used until this returns true.
	 */
	public boolean Init()
	{
		boolean bInited = true;
		mActivity = UnityPlayer.currentActivity;
		if (mActivity == null)
		{
			bInited = false;
			Log.d("Unity","mActivity == null");  
		}

		return bInited;
	}

	// 获取SD卡剩余的存储空间
	private long GetSDFreeSize(String cardPath)
	{
		// 获取SD卡文件系统状态
		StatFs statfs = new StatFs(cardPath);
		// 获取单个数据块的大小(Byte)
		long nBlockSize = statfs.getBlockSize();
		// 空闲的数据块的数量
		long nAvailableBlocks = statfs.getAvailableBlocks();
		// 返回SD卡空闲大小
		return nAvailableBlocks * nBlockSize;
	}
// 检查是否存在数据
	public boolean DataExist(String srcPath)
	{
		// True only when list() returns at least one entry, so any path that lists as empty counts
		// as absent; a listing error prints the trace and returns false.
		boolean bExist = false;
		Log.d("Unity", "check data" + srcPath);
        try {
            String[] filenames = mActivity.getResources().getAssets().list(srcPath);
            if (filenames.length != 0)
				bExist = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bExist;
	}
	
	// 检查目标文件是否存在
	public boolean FileExistEx(String srcPath)
	{
		// Returns true only when open() succeeds; CopyAssets and GetDataFiles treat false as a
		// folder and recurse into it.
		boolean bExist = false;

        try {
            InputStream stream = mActivity.getResources().getAssets().open(srcPath);
            stream.close();
			bExist = true;

        } catch (IOException e) {
			bExist = false;
        }

		return bExist;
	}
	// 检查目标文件是否存在
	public boolean FileExist(String srcPath)
	{
		boolean bExist = false;

        try {
			// list() returns child names, not full paths, so the last part of the path is looked
			// for in the folder above it.
			int slash = srcPath.lastIndexOf('/');
			// With no slash, lastIndexOf gives -1, so Math.max lists the asset root and
			// substring(slash + 1) is the whole path; for example "data/a.bin" lists "data" and
			// looks for "a.bin".
			String[] paths=mActivity.getResources().getAssets().list(srcPath.substring(0, Math.max(slash, 0)));

			if(paths != null)
			{
				for(int i=0;i<paths.length;i++)
				{
					if(paths[i] != null && paths[i].equals(srcPath.substring(slash + 1)))
						return true;
				}
			}
        } catch (IOException e) {
			bExist = false;
        }

		return bExist;
	}
	
	// 创建单个文件
	public int CopyAFile(String destPath)
	{
		// Reads mCurrCopy before incrementing, so each call copies the next entry filled by
		// BeginCopyDataFiles; calling it after EndCopyDataFile throws because mCopyFiles is then
		// null. A file that could not be copied counts 0.
		boolean copied = CopyFile(mCopyFiles.get(mCurrCopy), destPath + mCopyFiles.get(mCurrCopy));
		mCurrCopy++;
		return copied ? 1 : 0;
	}
	// 创建单个文件
	private boolean CopyFile(String srcFile,String destFile)
	{
		// The output stream opens first, so the destination is created or truncated even if the
		// asset then fails to open; parent folders are not created here, and any exception is
		// logged and returned as false.
		try (FileOutputStream fos = new FileOutputStream(destFile);
			 InputStream is = mActivity.getResources().getAssets().open(srcFile)) {

			// A 1 MB buffer per call; the loop ends when read returns -1 at end of stream.
			byte[] temp = new byte[1024*1024];
			int count;
			while ((count = is.read(temp)) > 0) {
				fos.write(temp, 0, count);
			}
			return true;

		} catch (Exception e) {
			Log.d("Unity", e.toString() );
			return false;
		}
	}
	// 释放文件列表
	public void EndCopyDataFile()
	{
		// Drops both lists and rewinds the index; no new lists are created here.
		mCopyFiles = null;
		mCopyFolders = null;
		mCurrCopy = 0;
	}
	// 安装更新包
	public void InstallApk(String file) {
        // Differs from InstallApp only in adding FLAG_ACTIVITY_NEW_TASK and in needing mActivity
        // to be set already; the APK is opened by its MIME type from a file URI.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(file)),"application/vnd.android.package-archive");
	    mActivity.startActivity(install);
    }
	// 显示下载进度窗口
	public void ShowProgressDialog(final String titleInfo,final String messageInfo)
	{
		if(mActivity != null)
		{
			// Built inside runOnUiThread because Android views must be created on the UI thread;
			// the dialog uses UnityPlayer.currentActivity, not mActivity.
			mActivity.runOnUiThread(new Runnable() {
				 public void run() {
							mProgressDialog  = new ProgressDialog(UnityPlayer.currentActivity);
							mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							mProgressDialog.setTitle(titleInfo);
							mProgressDialog.setMessage(messageInfo);
							mProgressDialog.setIndeterminate(false);
							// Neither back nor an outside touch closes it, so it stays until
							// CancleProgressDialog runs.
							mProgressDialog.setCancelable(false);
							mProgressDialog.setCanceledOnTouchOutside(false);
							mProgressDialog.show();
				 }
			});
		}
	}
	// 释放下载进度窗口
	public void CancleProgressDialog()
	{
		// Posted to the UI thread like the show, so it runs after a show posted before it.
		if(mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable() {
				 public void run() {
							if(mProgressDialog != null)
							{
								mProgressDialog.cancel();
								// Nulling it turns a second cancel into a no-op.
								mProgressDialog = null;
							}
				 }
			});
		}
	}
	// 显示弹出消息框
	public void Mess(final String titleInfo,final String messageInfo,final String positiveButton,final String cancelDelegate)
	{
		// Refreshed from Unity on every call, so a newer Activity replaces a stored one.
		mActivity = UnityPlayer.currentActivity;
		if(mActivity != null)
		{
			 mActivity.runOnUiThread(new Runnable() {
				 public void run() {

					 AlertDialog.Builder builder =new AlertDialog.Builder(mActivity);
					 if (builder!=null) {
						 OnClickListener lshow = new OnClickListener() {
							 public void onClick(DialogInterface dialog, int position) {
								 // cancelDelegate is "object:method" or "object:method:arg"; for
								 // example "UI:OnOk:1" sends OnOk with "1" to object UI, "UI:OnOk"
								 // sends an empty argument, text after a third colon is dropped,
								 // and a string with no colon sends nothing.
								 if (null != cancelDelegate) {
									 String[] strArr = cancelDelegate.split(":");
									 if (strArr.length == 2) {
										 UnityPlayer.UnitySendMessage(strArr[0], strArr[1], "");
									 } else if (strArr.length >= 3) {
										 UnityPlayer.UnitySendMessage(strArr[0], strArr[1], strArr[2]);
									 }
								 }

							 }
						 };

						 if(lshow!=null)
						 {
							 builder = builder.setTitle(titleInfo).setMessage(messageInfo).setPositiveButton(positiveButton,lshow);

							 if (builder!=null){

								 Dialog dlg=builder.show();
								 if (dlg!=null)
								 {
									 // Outside touches are ignored, so the dialog closes through
									 // its button or the back key, and the back key sends no
									 // message.
									 dlg.setCanceledOnTouchOutside(false);
								 }
							 }
						 }

				 	 }
					 

				 }

			 });

		}
	}

	// 显示弹出消息框
	public void MessDoubleButton(final String titleInfo,final String messageInfo,final String positiveButton,final String negativeButton,final String delFun,final String otherFun)
	{
		mActivity = UnityPlayer.currentActivity;
		if(mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable() {
				public void run() {

					 // Same parsing as Mess: delFun serves the positive button and otherFun the
					 // negative one, and a null string makes that button just close the dialog.
					 OnClickListener lPositiveShow = new OnClickListener() {
						 public void onClick(DialogInterface dialog, int position) {
							 if(null != delFun)
							 {
								 String[] strArr = delFun.split(":");
								 if( strArr.length == 2)
								 {
									 UnityPlayer.UnitySendMessage(strArr[0],strArr[1],"");
								 }
								 else if( strArr.length >= 3)
								 {
									 UnityPlayer.UnitySendMessage(strArr[0],strArr[1],strArr[2]);
								 }
							 }

						 }
					 };

					OnClickListener lNegativeShow = new OnClickListener() {
						public void onClick(DialogInterface dialog, int position) {
							if(null != otherFun)
							{
								String[] strArr = otherFun.split(":");
								if( strArr.length == 2)
								{
									UnityPlayer.UnitySendMessage(strArr[0],strArr[1],"");
								}
								else if( strArr.length >= 3)
								{
									UnityPlayer.UnitySendMessage(strArr[0],strArr[1],strArr[2]);
								}
							}

						}
					};

					if(lPositiveShow!=null && lNegativeShow!=null)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(titleInfo).setMessage(messageInfo).setPositiveButton(positiveButton, lPositiveShow).setNegativeButton(negativeButton,lNegativeShow);
						if (builder!=null)
						{
							Dialog dlg = builder.show();
							if (dlg!=null)
							{
								dlg.setCanceledOnTouchOutside(false);
							}
						}
					}

				}

			});

		}
	}	
	
	// 安装游戏
	public void CopyAssets(String assetDir, String destDir) 
	{
		// Copies an asset folder into destDir recursively, replacing existing files; each child is
		// first tried as a file and otherwise copied as a subfolder.
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		String[] files;
		try {
			files = mActivity.getResources().getAssets().list(assetDir);
			// A missing folder lists as empty rather than throwing.
			if (files.length == 0)
				throw new FileNotFoundException(assetDir);
		} catch (IOException e1) {
			// An unlistable or empty folder shows an error dialog and ends only this level; a
			// recursive caller carries on with its next entry.
			Mess("错误","目录不存在","确定",null);
			return;
		}
		File mWorkingPath = new File(destDir);
	    if(!mWorkingPath.exists())
		{
	        // Creates missing parents too, so a deep destDir works.
	        mWorkingPath.mkdirs();
	    }
	  
		for(int i = 0; i < files.length; i++){
			try {

				String fileName = files[i];
				// The asset root is listed with an empty assetDir whose children have no leading
				// folder; for example "" and "a.txt" stay "a.txt", while "data" gives
				// "data/a.txt".
				String assetPath = assetDir.length() != 0 ? assetDir+"/"+fileName : fileName;
				// 判断是文件还是文件夹
				if(FileExistEx(assetPath))
				{
					File outFile = new File(mWorkingPath, fileName);
					if(outFile.exists()){
					   outFile.delete();
					}
					try (InputStream in = mActivity.getResources().getAssets().open(assetPath);
						 OutputStream out = new FileOutputStream(outFile)) {
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0)
						{
							out.write(buf, 0, len);
						}
					}
				}
				else
				{
					// Root-level calls append the child name directly, so destDir should end in a
					// slash there; nested calls add the slash themselves.
					if(assetDir.length() == 0)
					{
						CopyAssets(fileName, destDir+fileName+"/");
					}
					else
					{
						CopyAssets(assetDir+"/"+fileName, destDir+"/"+fileName + "/");
					}
				}
			} catch (FileNotFoundException e) {
	        	// A failure on one entry shows a dialog and the loop continues with the next
	        	// entry.
	        	Mess("错误",e.toString(),"确定",null);
				e.printStackTrace();
			} catch (IOException e) {
	        	Mess("错误",e.toString(),"确定",null);
				e.printStackTrace();
			}
		}
	}
	// 获取SD卡可用空间
	public long GetInstallAssetsSDCardSize()
	{
		// Free bytes on primary external storage, or 0 when it is not mounted.
		long lDataSize = 0;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist)
		{ 
		}
		else
		{   
			File SDFile = Environment.getExternalStorageDirectory(); 	    
			// Both factors are longs before multiplying, so for example 1,000,000 free blocks of
			// 4096 bytes give 4,096,000,000 without int overflow.
			lDataSize = GetSDFreeSize(SDFile.getPath());
		}
		return lDataSize;
	}

	// 打开浏览器
	public void OpenUrl(String url)
	{
		Uri myUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,myUri);
		// Uses UnityPlayer.currentActivity directly, so it works without Init.
		UnityPlayer .currentActivity.startActivity(intent);
    }
	// 获取bundleId
	public String GetBundleId()
	{
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		return mActivity.getPackageName();
	}
	// 获取bundleVersion
	public String GetBundleVersion()
	{
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
        // Stays empty when the package lookup throws.
        String versionName = "";
        try {
			PackageManager manager = mActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	// 获取SD卡路径
	public String GetSDCardPath()
	{
		boolean sdCardExist = Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED);
		// An empty result means external storage is not mounted.
		String sdPath = "";
		if (!sdCardExist)
		{
		}
		else
		{   
			File SDFile = Environment.getExternalStorageDirectory(); 	    
			sdPath = SDFile.getPath();
		}
		return sdPath;
	}
	// 安装游戏
	public void InstallApp(String appPath)
	{
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		// Like InstallApk but without FLAG_ACTIVITY_NEW_TASK, filling mActivity lazily.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(appPath)), "application/vnd.android.package-archive");
		mActivity.startActivity(intent);
	}
	
	// 初始化Data文件夹文件列表
	public int BeginCopyDataFiles(String assetDir)
	{
		// Clears only the list, not mCurrCopy; the result equals the number of entries added.
		mCopyFiles.clear();
		return GetDataFiles(assetDir);
	}
	
	// 搜索文件夹
	public int GetDataFiles(String assetDir)
    {
		// Adds file paths under assetDir to mCopyFiles depth-first and returns how many it added,
		// recursing into each child that FileExistEx cannot open.
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		try {
			String[] files = mActivity.getResources().getAssets().list(assetDir);
			int nFileCount = 0;
			String fileName = null;
			if (files.length > 0)
			{
				for(int i = 0; i < files.length; i++)
				{
					fileName = files[i];
					// 判断是文件还是文件夹
					if (assetDir.length() > 0)
					{
						if (FileExistEx(assetDir+"/"+fileName))
						{
							mCopyFiles.add(assetDir + "/" + fileName);
							nFileCount += 1;
						}
						else
						{
							nFileCount += GetDataFiles(assetDir+"/"+fileName);
						}
					}
					else
					{
						if (FileExistEx(fileName))
						{
							mCopyFiles.add(fileName);
							nFileCount += 1;
						}
						else
						{
							nFileCount += GetDataFiles(fileName);
						}
					}
				}
			}
			else
			{
				// A path that lists as empty is added itself as one entry; for example
				// GetDataFiles("data/a.bin") adds "data/a.bin" and returns 1.
				mCopyFiles.add(assetDir);
				++nFileCount;
			}
			return nFileCount;
		} catch (IOException e) {
			// A listing error shows a dialog and counts 0 for this branch; entries already added
			// stay in the list.
			Log.d("Unity","search error..." + e.toString());
        	Mess("错误","路径出错","确定",null);
			return 0;
		}
	}
	
	/**
	 * Returns child names only, not full paths, or null after an error dialog when listing fails.
	 */
	public String[] GetFolderFiles(String assetDir)
	{
		if (mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		try {
			return mActivity.getResources().getAssets().list(assetDir);
		} catch (IOException e) {
			Mess("错误", "路径出错", "确定", null);
			return null;
		}
	}
	// 获取需要拷贝的文件
	public String GetNeedCopyFileName(int currNum)
	{
		// An index past the end gives an empty string instead of throwing.
		if (mCopyFiles.size() <= currNum)
			return "";
		return mCopyFiles.get(currNum);
	}
	// 创建单个文件
	public void CopyAFile(String srcFile, String desFile)
	{
		if(mActivity == null)
			mActivity = UnityPlayer.currentActivity;
		try {
			// Unlike CopyFile, deletes any existing destination and creates missing parent folders
			// first; errors are only logged, so the caller gets no result.
			File outFile = new File(desFile);
			if(outFile.exists()){
			   outFile.delete();
			}
			File mWorkingPath = outFile.getParentFile();
			if(!mWorkingPath.exists())
			{
				mWorkingPath.mkdirs();
			}
			try (InputStream in = mActivity.getResources().getAssets().open(srcFile);
				 OutputStream out = new FileOutputStream(outFile)) {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
			}
		} catch (IOException e) {
			Log.d("Unity",e.toString() );
		}
	}
	public float GetBatteryLevel()
	{
		try {
			if (mActivity == null)
				mActivity = UnityPlayer.currentActivity;
			IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver for the sticky battery broadcast returns its last Intent
			// without subscribing.
			Intent batteryIntent = mActivity.registerReceiver(null, iFilter);
			if (batteryIntent != null)
			{
				int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				// Gives a 0 to 1 fraction, for example level 45 of scale 100 gives 0.45; a missing
				// extra, a zero level or any exception falls through to -1.
				if (level > 0 && scale > 0)
				{
					return (float)level / (float)scale;
				}
			}
		}
		catch (Exception e) {
			Log.d("Unity", e.toString());
		}
		return -1.0f;
	}
}
