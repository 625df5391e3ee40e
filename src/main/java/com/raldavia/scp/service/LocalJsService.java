/*
 * Connects a web page in MainActivity to native features: each @JavascriptInterface method can be
 * called from page script, and the unannotated public methods are for native callers. A method
 * that needs a permission first records what was asked (locationType, cameraType, phone and the
 * static json), then requests the permission. locationCallback, camera and call() later replay
 * that recorded action. Downloads, uploads and push setup finish asynchronously and report back by
 * posting what-coded messages to the activity's handler. init must run before anything that shows
 * the loading dialog or the picture picker, because both fields start null.
 */
package com.raldavia.scp.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.raldavia.scp.InstransitActivity;
import com.raldavia.scp.MainActivity;
import com.raldavia.scp.R;
import com.raldavia.scp.RouteNaviPlanActivity;
import com.raldavia.scp.RoutePlanningActivity;
import com.raldavia.scp.ViewRoutePlanningActivity;
import com.raldavia.scp.WebViewActivity;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.common.PictureCompressUtil;
import com.raldavia.scp.compents.SelectPicOrCameraDialog;
import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.db.MsgCountDb;
import com.raldavia.scp.push.MPush;
import com.raldavia.scp.util.ZipUtils;
import com.mpush.client.ClientConfig;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 本地可供外部调用js
 */
public class LocalJsService {

	/**
	 * Activity used to start intents, check and request permissions, read preferences and receive
	 * results through its handler.
	 */
	private MainActivity context;
	public LocalJsService(MainActivity context){
		this.context = context;
	}
	/**
	 * Camera action that camera() replays after a permission result: 1 is codeScan, 2 is
	 * openOrCamera, and 0 replays nothing.
	 */
	private int cameraType = 0;
	/**
	 * Location action that locationCallback replays: 1 is routePlan, 2 is routeNavi, 3 is
	 * viewRoutePlan, and 0 replays nothing.
	 */
	private int locationType = 0;
	/**
	 * Number saved by call(String), so the no-argument call() can dial it once CALL_PHONE is
	 * granted.
	 */
	private String phone;
	private SelectPicOrCameraDialog selectPicDialog;
	public void selectPicDialogShow(){
		selectPicDialog.show();
	}
	public void selectPicDialogHide(){
		selectPicDialog.hide();
	}
	public SelectPicOrCameraDialog getSelectPicDialog(){
		return selectPicDialog;
	}
	/**
	 * Loading dialog shown during uploads and downloads; it is built in init, so it is null before
	 * that.
	 */
	private ZLoadingDialog dialog ;
	public ZLoadingDialog getDialog()
	{
		return dialog;
	}
	public void init(){

		// Built first because the picker callbacks below show and dismiss this dialog.
		dialog = new ZLoadingDialog(context);
		dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
				.setLoadingColor(Color.BLACK)//颜色
				.setHintText("请稍候...");
		// Stops a touch outside the dialog from closing it while a transfer runs.
		dialog.setCanceledOnTouchOutside(false);

			// The picker gets a result callback for chosen photos and a click listener that opens
			// the general file chooser for the current upload target.
			selectPicDialog = new SelectPicOrCameraDialog(context, R.style.DialogTheme, new GalleryFinal.OnHanlderResultCallback(){
				@Override
				public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList){
					dialog.show();
					// Each photo is compressed and uploaded on its own, so N photos produce N
					// upload messages, and every completion dismisses the same dialog.
					for(PhotoInfo pi: resultList){
						File file=new File(pi.getPhotoPath());
						File f = new File(FileConfig.AppPath + "images/");
						String respath = FileConfig.AppPath + "images/";
						// Creates the images folder on first use so the compressed copy has
						// somewhere to be written.
						if(!f.exists()){
							f.mkdirs();
						}
						try {
							// Writes a compressed copy to images/<photoId>; that copy, not the
							// original photo, is what gets uploaded.
							PictureCompressUtil.compressByQuality(pi.getPhotoPath(),respath+pi.getPhotoId(),1024,false);
						} catch (IOException e) {
							e.printStackTrace();
							// Removes any partial output; the upload below still runs with this
							// path.
							new File(respath+pi.getPhotoId()).delete();
						}
						String upLoadFilePath =respath+pi.getPhotoId();
						// The original file name travels with the upload and into the result
						// message, while the bytes come from the compressed copy.
						final String upLoadFileName =file.getName();
						FileUploadUtil.ghUploadFile(new FileUploadUtil.UploadCompleteListener() {
							@Override
							public void process(boolean isSuccess, String msg, String attachid) {
								// Handler message 3 carries the upload outcome: msg, isSuccess,
								// the returned attachid as path, the static json as obj, and the
								// file name.
								android.os.Message message = new android.os.Message();
								Bundle bundle = new Bundle();
								bundle.putString("msg", msg);
								bundle.putBoolean("isSuccess",isSuccess);
								bundle.putString("path", attachid);
								bundle.putString("obj",json);
								bundle.putString("name",upLoadFileName);
								message.setData(bundle);
								message.what = 3;
								context.handler.sendMessage(message);
								dialog.dismiss();
							}
						}, upLoadFilePath, upLoadFileName, UPLOAD_OBJECTID, UPLOAD_JOBTYPECODE);
					}
				}

				@Override
				public void onHanlderFailure(int requestCode, String errorMsg){
					// A picker failure only shows its message; no upload starts and the loading
					// dialog is not shown.
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reuses the upload target last set by uploadFile or openOrCamera; both
					// statics are still null if neither has run.
					dialog.show();
					uploadFile(UPLOAD_OBJECTID,UPLOAD_JOBTYPECODE);
				}
			});
		}

	public static final int FILE_REQUEST = 1;
	/**
	 * Object and job type for the next upload, shared across instances; set by uploadFile or
	 * openOrCamera and read by the picker callbacks above.
	 */
	public static String UPLOAD_OBJECTID = null;
	public static String UPLOAD_JOBTYPECODE = null;
	/**
	 * Last json passed to routePlan, routeNavi, viewRoutePlan or openOrCamera; it is static, so it
	 * is shared, and it is also sent in upload message 3.
	 */
	public static String json;
	/**
	 * Set by openOrCamera: true when its json has an isFile key, whatever that key's value is.
	 */
	public static boolean isFile = true;
	@JavascriptInterface
	public void uploadFile(String objectId){
		UPLOAD_OBJECTID = objectId;
		UPLOAD_JOBTYPECODE = "get_contract_info_file";
		// ACTION_GET_CONTENT with any MIME type and CATEGORY_OPENABLE offers only files that can
		// be opened as a stream.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		context.startActivityForResult(intent,FILE_REQUEST);
	}

	@JavascriptInterface
	public void uploadFile(String objectId, String code){
		UPLOAD_OBJECTID = objectId;
		UPLOAD_JOBTYPECODE = code;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		context.startActivityForResult(intent,FILE_REQUEST);
	}

	@JavascriptInterface
	public void openAppDownloadView(String url){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void downloadFile(String attachId){
		dialog.show();
		FileUploadUtil.downLoad(attachId, new FileUploadUtil.DownloadCompleteListener() {
			@Override
			public void process(boolean isSuccess, String path, String msg, String url) {
				android.os.Message message = new android.os.Message();
				Bundle bundle = new Bundle();
				bundle.putString("msg", msg);
				bundle.putString("path", path);
				bundle.putString("url", url);
				bundle.putBoolean("isSuccess",isSuccess);
				message.setData(bundle);
				message.what = 1;
				context.handler.sendMessage(message);
				dialog.dismiss();
			}
		});
	}

	@JavascriptInterface
	public void openFileJs(String attachId){
		FileUploadUtil.downLoad(attachId, new FileUploadUtil.DownloadCompleteListener() {
			@Override
			public void process(boolean isSuccess, String path, String msg, String url) {
				android.os.Message message = new android.os.Message();
				Bundle bundle = new Bundle();
				bundle.putString("msg", msg);
				bundle.putString("path", path);
				bundle.putString("url", url);
				bundle.putBoolean("isSuccess",isSuccess);
				message.setData(bundle);
				message.what = 1;
				context.handler.sendMessage(message);
			}
		});
	}

	@JavascriptInterface
	public void openAttchByUrl(String url,String name){
		dialog.show();
		String respath = FileConfig.AppPath + "attach/";
		File f = new File(respath);
		if(!f.exists()){
			f.mkdirs();
		}
		FileUploadUtil.downLoad(url, respath ,new FileUploadUtil.DownloadCompleteListener() {
			@Override
			public void process(boolean isSuccess, String path, String msg, String url) {
				if(!isSuccess){
					// A failed download is shown as a toast by message 1, as for downloadFile.
					android.os.Message message = new android.os.Message();
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);
					message.setData(bundle);
					message.what = 1;
					context.handler.sendMessage(message);
					dialog.dismiss();
					return;
				}
				Intent intent = new Intent();
				File file = new File(path);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", file);
					intent.setDataAndType(uri, FileUploadUtil.getMIMEType(file));
				}else{
					intent.setDataAndType(Uri.fromFile(file), FileUploadUtil.getMIMEType(file));
				}
				dialog.dismiss();
				context.startActivity(intent);
			}
		});
	}

	@JavascriptInterface
	public void updateRes(String url){
		// This hint text stays on the shared dialog for later shows too, since nothing resets it.
		dialog.setHintText("更新资源...");
		dialog.show();
        final String respath = FileConfig.AppPath + "www/";
		String zip = FileConfig.AppPath +"www/.zip";
		File zipFile = new File(zip);
		// Removes a leftover www/.zip before downloading; on a missing file, delete just returns
		// false.
		zipFile.delete();
		FileUploadUtil.downLoad(url, respath ,new FileUploadUtil.DownloadCompleteListener() {
			@Override
			public void process(boolean isSuccess, String path, String msg, String url) {
				try {
					if(isSuccess){
						File f = new File(respath);
						// File.delete only removes an empty directory, so a populated www/ stays
						// in place and the zip is unpacked into it.
						f.delete();
						dialog.dismiss();
						// Dismissed before unzipping, so the unzip runs with no dialog showing.
						ZipUtils.UnZipFolder(path, respath);
						context.handler.sendEmptyMessage(5);
					}else{
						dialog.dismiss();
						context.handler.sendEmptyMessage(6);
					}
				}catch (Exception ex){
					Log.e("jsservice","exexption",ex);
					context.handler.sendEmptyMessage(6);
				}
			}
		});
	}

	@JavascriptInterface
	public void updateApp(String url){
		dialog.setHintText("更新App...");
		dialog.show();
		final String respath = FileConfig.AppPath + "apk/";
		File f = new File(respath);
		if(!f.exists()){
			f.mkdirs();
		}
		FileUploadUtil.downLoad(url, respath ,new FileUploadUtil.DownloadCompleteListener() {
			@Override
			public void process(boolean isSuccess, String path, String msg, String url) {
				try {
					dialog.dismiss();
					android.os.Message message = new android.os.Message();
					message.what = 6;
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					message.setData(bundle);
					context.handler.sendMessage(message);
				}catch (Exception ex){
					Log.e("jsservice","exexption",ex);
				}
			}
		});
	}

	/**
	 * Opens a local file in a viewer app, following the same FileProvider rule as openAttchByUrl;
	 * page script cannot call it.
	 */
	public void openFile(String path){
		Intent intent = new Intent();
		File file = new File(path);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(uri, FileUploadUtil.getMIMEType(file));
		}else{
			intent.setDataAndType(Uri.fromFile(file), FileUploadUtil.getMIMEType(file));
		}
		context.startActivity(intent);
	}
	
	@JavascriptInterface
	public int getMsgTotal() {
		return MsgCountDb.getInstance(context).getMsgCount();
	}
	
	@JavascriptInterface
	public void clearMsgTotal() {
		// Clears the stored count first, then sets the activity's shown total to 0 so the two
		// agree.
		MsgCountDb.getInstance(context).clear();
		context.updateMsgTotal(0);
	}
	
	@JavascriptInterface
	public String getPhonetype() {
		return "android";
	}

	@JavascriptInterface
	public void routePlan(String json){
		locationType = 1;
		this.json = json;
		int locPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if(locPermission!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions( context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 4);
		}else{
			Intent intent = new Intent(context, RoutePlanningActivity.class);
			intent.putExtra("json", json);
			context.startActivityForResult(intent, ROUTE_PLAN_REQUEST);
		}
	}

	@JavascriptInterface
	public void	viewRoutePlan(String json){
		locationType = 3;
		this.json = json;
		int locPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if(locPermission!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions( context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 4);
		}else{
			Intent intent = new Intent(context, ViewRoutePlanningActivity.class);
			intent.putExtra("json", json);
			context.startActivityForResult(intent, ROUTE_PLAN_REQUEST);
		}
	}

	/**
	 * Request code shared by all three route screens, so all their results arrive under the same
	 * code.
	 */
	public static final int ROUTE_PLAN_REQUEST = 2001;
	public static final int ROUTE_PLAN_RESULT = 1001;
	@JavascriptInterface
	public void resetIp (String ip) {
		FileUploadUtil.baseUrl = ip;
		String key = "baseUrl";
		SharedPreferences sp = context.getPreferences(Context.MODE_PRIVATE);
		sp.edit().putString(key, ip).commit();
	}

	@JavascriptInterface
	public void routeNavi(String json){
		locationType = 2;
		this.json = json;
		int locPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if(locPermission!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions( context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA}, 4);
		}else{
			Intent intent = new Intent(context, RouteNaviPlanActivity.class);
			intent.putExtra("json", json);
			context.startActivityForResult(intent, ROUTE_PLAN_REQUEST);
		}
	}

	/**
	 * Replays the pending location action with the saved json; each replay checks the permission
	 * again, so a denial leads to another request.
	 */
	public void locationCallback(){
		if(locationType == 1){
			routePlan(json);
		}
		if(locationType == 2){
			routeNavi(json);
		}
		if(locationType == 3){
			viewRoutePlan(json);
		}
	}

	/**
	 * 调用拍照
	 * @param json
     */
	@JavascriptInterface
	public void openOrCamera(String json) {
		// Recorded first so camera() can replay this call with the same json after the CAMERA
		// request (code 2).
		cameraType = 2;
		this.json = json;
		int camera = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		if(camera != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions( context, new String[] {Manifest.permission.CAMERA}, 2 );
		}else {
			// The json must contain objectId; jobTypeCode is optional and defaults to
			// "get_contract_info_file".
			Map<String, Object> obj = (Map<String, Object>) JsonUtil.fromJson(json, Map.class);
			if (obj.containsKey("jobTypeCode")) {
				UPLOAD_JOBTYPECODE = obj.get("jobTypeCode").toString();
			}else {
				UPLOAD_JOBTYPECODE = "get_contract_info_file";
			}
			if(obj.containsKey("isFile")){
				isFile = true;
			}else{
				isFile = false;
			}
			UPLOAD_OBJECTID = obj.get("objectId").toString();
			// Empty message 4 is sent only after the upload target statics are set for the picker
			// callbacks.
			context.handler.sendEmptyMessage(4);
		}

	}
	
	/**
	 * Dials the number saved by the last call(String), without checking the permission again.
	 */
	public void call() {
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
	
	@JavascriptInterface
	public void call(String phone) {
		this.phone = phone;
		int callpermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
		if(callpermission != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(  context, new String[] {Manifest.permission.CALL_PHONE}, 3 );
		}else{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL places the call at once, with no confirmation screen, unlike
			// ACTION_DIAL.
			intent.setData(Uri.parse("tel:" + phone));
			context.startActivity(intent);
		}
		
	}
	
	@JavascriptInterface
	public void instransit(String json) {
		Intent intent = new Intent(context, InstransitActivity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void instransit(String json,String flag) {
		Intent intent = new Intent(context, InstransitActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("flag",flag);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void openWindow(String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	@JavascriptInterface
	public void pushDestroy() {
		MPush mPush = MPush.I;
		if (mPush.hasInit()){
			mPush.unbindAccount();
		}
		mPush.stopPush();
		MPush.I.setLogin(false);
	}

	/**
	 * 调用扫一扫
	 */
	public static final int REQUEST_CODE_SCAN = 3001;
	/**
	 * Replays the pending camera action after a permission result: 1 starts a scan again, and 2
	 * reruns openOrCamera with the saved json.
	 */
	public void camera(){
		if(cameraType == 1){
			codeScan();
		}else if(cameraType == 2){
			openOrCamera(json);
		}
	}

	@JavascriptInterface
	public void codeScan(){
		// Set before the check so camera() can retry the scan after the CAMERA request (code 2).
		cameraType = 1;
		int camera = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		if(camera != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions( context, new String[] {Manifest.permission.CAMERA}, 2 );
		}else{
			Intent intent = new Intent(context, CaptureActivity.class);

			ZxingConfig config = new ZxingConfig();
			config.setReactColor(R.color.title_color);
			config.setFrameLineColor(R.color.white);
			config.setScanLineColor(R.color.title_color);

			intent.putExtra("zxingConfig", config);
			// The scan result returns to the activity under REQUEST_CODE_SCAN (3001).
			context.startActivityForResult(intent,REQUEST_CODE_SCAN);
		}

	}

	private String userKey = "userKey";

	/**
	 * Stores the user id in the activity's private preferences; commit writes before returning.
	 */
	public void saveUser(String user){
		SharedPreferences sp= context.getPreferences(Context.MODE_PRIVATE);
		sp.edit().putString(userKey,user).commit();
	}

	/**
	 * Returns null when no user has been saved yet.
	 */
	public String getUser(){
		String user = null;
		SharedPreferences sp= context.getPreferences(Context.MODE_PRIVATE);
		if(sp.contains(userKey)){
			user = sp.getString(userKey,"noUserId");
		}
		return user;
	}

	@JavascriptInterface
	public void pushInit(String json){

		Map<String, Object> obj = (Map<String, Object>) JsonUtil.fromJson(json, Map.class);
		final String user = obj.get("userId").toString();
		// Parsed as a Double, so a number string such as "12.0" is accepted; intValue truncates,
		// so "12.7" gives 12.
		Double version = Double.parseDouble(obj.get("versionNum").toString());
		FileUploadUtil.versionCode = version.intValue();

		// new Handler() binds to the Looper of the thread calling pushInit, so the setup runs
		// after this call returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// initPush sets the client config before checkInit(...).startPush runs, so push
				// starts with this user id and device id.
				MPush.I.setLogin(true);
				saveUser(user);
				initPush("https://push-server.example:8080/push",user);
				MPush.I.checkInit(context.getApplication()).startPush();
			}
		});
	}

	private void initPush(String allocServer,String userId){
		// Builds the client config from a fixed public key, the given allocation server, this
		// device's id, client version "1.0.9", HTTP proxy enabled, and the user id.
		ClientConfig cc = ClientConfig.build()
				.setPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCghPCWCobG8nTD24juwSVataW7iViRxcTkey/B792VZEhuHjQvA3cAJgx2Lv8GnX8NIoShZtoCg3Cx6ecs+VEPD2fBcg2L4JK7xldGpOJ3ONEAyVsLOttXZtNXvyDZRijiErQALMTorcgi79M5uVX9/jMv2Ggb2XAeZhlLD28fHwIDAQAB")
				.setAllotServer(allocServer)
				.setDeviceId(getDeviceId())
				.setClientVersion("1.0.9")
				.setEnableHttpProxy(true)
				.setUserId(userId);//用户账号
		MPush.I.checkInit(context).setClientConfig(cc);
	}

	/**
	 * Gives "android" without READ_PHONE_STATE; otherwise the telephony id, or if that is empty
	 * the hours since the epoch written twice (1,800,000,000,000 ms gives 500000, so
	 * "500000500000").
	 */
	private  String getDeviceId(){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=PackageManager.PERMISSION_GRANTED) {
			deviceId = "android";
		} else {
			deviceId= tm.getDeviceId();
			if(TextUtils.isEmpty(deviceId)){
				String time = Long.toString(System.currentTimeMillis() / (60*60*1000));
				deviceId = time+time;
			}
		}
		return deviceId;
	}

}
