/*
 * Shows the details of one in-transit exception record in a dialog. show(String) opens the dialog,
 * whose onCreate inflates the layout and binds the views. It then loads the record on
 * ProcessScheduler and hands it back as JSON in a what=3 message; the handler fills the text views
 * and starts one download per photo path. addPic sends local photos the same way with what=1, and
 * both paths insert thumbnails about a third of sumWidth wide at the front of pics. The driver
 * lines come from the InstransitInfo given through setInstransitInfo, which must be set before the
 * record arrives.
 */
package com.raldavia.scp.compents;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.raldavia.scp.R;
import com.raldavia.scp.common.ConvertPx;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.scheduler.ProcessScheduler;
import com.raldavia.scp.service.InTransitInfoService;
import com.raldavia.scp.service.Response;
import com.raldavia.scp.type.ListPhotos;
import com.raldavia.scp.vo.InstransitInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ViewExceDialog extends Dialog{
    private Context context;
    private TextView shipId;
    private TextView siji;
    private TextView phone;
    private TextView vectorId;
    private TextView address;

    private TextView isAffectArrivalTime;
    private TextView type;
    private TextView level;
    private TextView abnormalDetails;

    private LinearLayout pics;
    private InstransitInfo instransitInfo;
    private View.OnClickListener onClickListener;
    /**
     * Pixels available for the photo row, set in initView to the display width minus 100; it stays
     * zero until the dialog has been created.
     */
    private int sumWidth=0;//图片总宽度
    private int enable_count=3;
    public AMapLocationClient mLocationClient = null;//声明mLocationClient对象
    public  AMapLocationListener mLocationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a successful fix, whose address is written to the address
                // view; a non-null failure is only logged.
                if (amapLocation.getErrorCode() == 0) {
                    address.setText(amapLocation.getAddress());

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }

    };
    public AMapLocationClientOption mLocationOption = null;//声明mLocationOption对象

    /**
     * The handler uses the looper of the thread that constructs the dialog, so view updates sent
     * from the worker threads in show and addImage run there. Every message carries its payload as
     * a JSON string under the key data, and what selects the case.
     */
    private Handler handler=new Handler(new Handler.Callback(){
        public boolean  handleMessage(Message msg){
            Bundle data= msg.getData();
            String json=data.getString("data");


            switch (msg.what){
                case 1:
                    // The list travels as JSON so it fits in a Bundle; ListPhotos supplies the
                    // generic list type needed to decode it back.
                    List<PhotoInfo> resultList= JsonUtil.fromJson(json,new ListPhotos().getType());
                    int pix=ConvertPx.dip2px(getContext(), 5);
                    // Sized for three thumbnails per row: with sumWidth 980 and pix 15, width is
                    // 980/3 - 30 = 296, and three views plus their 15-pixel margins on both sides
                    // take 3 × 326 = 978 pixels.
                    int width=sumWidth/3-pix*2;
                    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(pix,pix,pix,pix);
                    lp.gravity= Gravity.LEFT;
                    for(PhotoInfo photoInfo:resultList) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.color.grey);
                        // Decodes the local file at full size on this thread; a file that cannot
                        // be decoded yields null, and the view then shows only its grey
                        // background.
                        Bitmap bitmap=BitmapFactory.decodeFile(photoInfo.getPhotoPath());
                        imageView.setImageBitmap(bitmap);
                        // Index 0 puts each new image in front, so later photos appear before
                        // earlier ones.
                        pics.addView(imageView,0);
                    }
                    break;
                case 3:
                    Response response=null;
                    try {
                        response=JsonUtil.fromJson(json,Response.class);
                        // Only state 1 fills the record fields; any other state leaves them
                        // unchanged, but the driver lines below are still filled.
                        int state=response.getIntegerByName("state");
                        if(state==1){
                            Map<String,Object> ret= (Map<String, Object>) response.get("data");

                            abnormalDetails.setText(ret.get("abnormalDetails").toString());
                            address.setText(ret.get("submissionLocation").toString());
                            // The casts expect the numeric JSON fields to have been decoded as
                            // Double; intValue drops any fraction before the code is mapped to a
                            // label.
                            int abnormalTypeInt=((Double) ret.get("abnormalType")).intValue();
                            int abnormalGradeInt=((Double)ret.get("abnormalGrade")).intValue();
                            type.setText(getAbnormalTypeStr(abnormalTypeInt));
                            level.setText(getAbnormalGradeStr(abnormalGradeInt));
                            int affectArrivalTime=Integer.parseInt(ret.get("isAffectArrivalTime").toString());
                            // A value of 1 shows the yes text, and any other value shows the no
                            // text.
                            isAffectArrivalTime.setText(affectArrivalTime==1?"是":"否");
                            // Clears earlier thumbnails before the downloads start, so a second
                            // load does not add to the photos of the first.
                            pics.removeAllViews();

                            if(ret.get("photoUrl")!=null) {
                                String photoUrl = ret.get("photoUrl").toString();
                                // photoUrl holds several relative paths joined by semicolons; each
                                // becomes its own download through addImage.
                                String urls[] = photoUrl.split(";");
                                for (String url : urls) {
                                    addImage(url);
                                }
                            }
                        }
                        // instransitInfo and its driver are read without a null check, and only
                        // IOException is caught here, so setInstransitInfo must have been called
                        // before this message arrives.
                        siji.setText(instransitInfo.getDriver().getName());
                        phone.setText("联系电话:"+instransitInfo.getDriver().getPhone());
                        vectorId.setText("车牌号:"+instransitInfo.getDriver().getVehicleId());
                        shipId.setText("运输计划单号:" + instransitInfo.getShippingPlanCode());
                    } catch (IOException e) {
                        Log.e("error","exception",e);
                    }

                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public ViewExceDialog(@NonNull Context context) {
        super(context);
        this.context =context;
    }

    public ViewExceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context =context;
    }
    protected ViewExceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context =context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=LayoutInflater.from(getContext()).inflate(R.layout.view_exce,null);
        setContentView(view);

        initView(view);
    }
    /**
     * Binds the layout's views; findViewById on the dialog and on view reach the same views,
     * because view is the content view. It also computes sumWidth, which every thumbnail size
     * depends on.
     */
    private void initView(View view){
        shipId=findViewById(R.id.shipId);
        siji=findViewById(R.id.siji);
        phone=findViewById(R.id.phone);
        vectorId =findViewById(R.id.vectorId);
        address=view.findViewById(R.id.address);
        LinearLayout call=findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the driver in instransitInfo at the time of the click.
                call(instransitInfo.getDriver().getPhone());
            }
        });

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
         // For example, a 1080-pixel-wide display gives a sumWidth of 980.
         sumWidth = wm.getDefaultDisplay().getWidth()-100;


        abnormalDetails=view.findViewById(R.id.abnormalDetails);
        isAffectArrivalTime=view.findViewById(R.id.isAffectArrivalTime);
        type=view.findViewById(R.id.type);
        level=view.findViewById(R.id.level);
        pics=view.findViewById(R.id.pics);


    }
    public void addOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
    /**
     * Serializes the photos to JSON and queues a what=1 message, so the thumbnails are built on
     * the handler's thread in message order.
     */
    public void addPic(List<PhotoInfo>  resultList){
        String json=JsonUtil.toJson(resultList);
        Message msg=new Message();
        msg.what=1;
        Bundle data=new Bundle();
        data.putString("data",json);
        msg.setData(data);
        handler.sendMessage(msg);
        enable_count=enable_count-resultList.size();
    }
    /**
     * Without the CALL_PHONE permission it only requests it, with request code 200, and places no
     * call, so the user must tap again after granting. The request casts context to Activity, so
     * that path needs the dialog to have been built with an Activity context.
     */
    private void call(String tel) {
        int callpermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (callpermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.CALL_PHONE}, 200);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + tel));
            context.startActivity(intent);
        }
    }
    /**
     * Shows the dialog first so that onCreate has bound the views before the result can be
     * handled, then fetches the record by exceId on ProcessScheduler and posts it as a what=3
     * message. The catch covers only submitting the task; failures inside the task are not caught
     * here.
     */
    public void show(String exceId) {
        super.show();
        try {
            ProcessScheduler.newInstance().submit(new Runnable() {
                @Override
                public void run() {
                    InTransitInfoService inTransitInfoService=new InTransitInfoService();
                    Response response=inTransitInfoService.loadById(exceId);
                    Message msg=new Message();
                    Bundle data=new Bundle();
                    data.putString("data",JsonUtil.toJson(response));
                    msg.setData(data);
                    msg.what=3;
                    handler.sendMessage(msg);
                }
            });

        }catch (Exception e){
            Log.e("error","exexption",e);
        }

    }
    /**
     * Each call downloads one photo; path is appended as text to FileUploadUtil.baseUrl, so it
     * must be relative to that base.
     */
    private void addImage(String path) throws IOException {
        final URL url=new URL(FileUploadUtil.baseUrl+path);
        // Only a malformed URL goes to the handler's catch. The photo is fetched on the scheduler
        // and its view added on the handler's thread; a photo that fails to load is only logged,
        // and the others still load.
        ProcessScheduler.newInstance().submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in=url.openStream()) {
                    // decodeStream returns null for data that is not an image, and the grey
                    // placeholder view is still added.
                    bitmap= BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.e("error","exception",e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same sizing as the local photos in the handler, so downloaded
                        // and local thumbnails line up in rows of three.
                        int pix=ConvertPx.dip2px(getContext(), 5);
                        int width=sumWidth/3-pix*2;
                        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(pix,pix,pix,pix);
                        lp.gravity= Gravity.LEFT;
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.color.grey);
                        imageView.setImageBitmap(bitmap);
                        pics.addView(imageView,0);
                    }
                });
            }
        });
    }
    /**
     * Maps exception type codes 1 to 6 to their labels; any other value, including 0, gives the
     * no-type label.
     */
    private String getAbnormalTypeStr( int abnormalType){
        String abnormalTypeStr="";
        switch (abnormalType){
            case 1:abnormalTypeStr="道路施工";break;
            case 2:abnormalTypeStr="道路堵车";break;
            case 3:abnormalTypeStr="爆胎";break;
            case 4:abnormalTypeStr="车辆故障";break;
            case 5:abnormalTypeStr="发生事故";break;
            case 6:abnormalTypeStr="其它";break;
            default:abnormalTypeStr="无类型";break;
        }
        return abnormalTypeStr;
    }
    /**
     * Grades 1 to 3 map to labels of rising severity; any other value gives the no-grade label.
     */
    private String getAbnormalGradeStr(int abnormalGrade){
        String abnormalGradeStr="";
        switch (abnormalGrade){
            case 1:abnormalGradeStr="一般";break;
            case 2:abnormalGradeStr="中等";break;
            case 3:abnormalGradeStr="严重";break;
            default:abnormalGradeStr="无级别";break;
        }
        return abnormalGradeStr;
    }

    public InstransitInfo getInstransitInfo() {
        return instransitInfo;
    }

    /**
     * Must be called before show, since both the record handler and the call button read the
     * driver from this object.
     */
    public void setInstransitInfo(InstransitInfo instransitInfo) {
        this.instransitInfo = instransitInfo;
    }
}
