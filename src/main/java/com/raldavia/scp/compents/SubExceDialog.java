/*
 * A dialog form for reporting a transit exception: the user picks an exception type and a grade,
 * enters an address and details, attaches photos and submits a record through
 * InTransitInfoService. Upload callbacks and the submit job reach the UI through one Handler,
 * keyed by message code. Code 1 uploads a batch of picked photos. Code 2 hides the loading
 * overlay, shows a toast, and adds or replaces a thumbnail. Code 3 frees a photo slot and deletes
 * its attachment, and code 4 resets the form after dismiss. exceId ties the uploaded attachments
 * to the saved record and is regenerated on every show(), and the views exist only after onCreate
 * runs on the first show().
 */
package com.raldavia.scp.compents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.raldavia.scp.R;
import com.raldavia.scp.common.ConvertPx;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.common.PictureCompressUtil;
import com.raldavia.scp.common.StringUtil;
import com.raldavia.scp.common.UuidUtil;
import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.scheduler.ProcessScheduler;
import com.raldavia.scp.service.InTransitInfoService;
import com.raldavia.scp.service.Request;
import com.raldavia.scp.service.Response;
import com.raldavia.scp.type.ListPhotos;
import com.raldavia.scp.vo.ViewNaviParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubExceDialog extends Dialog {

    /**
     * Overlay that holds the loading GIF. It is shown while a submit or upload is running and
     * hidden when validation fails or a message 2 result arrives.
     */
    private FrameLayout back;

    //子视图
    private LinearLayout pics;
    private ImageView add;
    /**
     * Usable row width for thumbnails: the display width minus 100 px. It is set in onCreate and
     * split into three slots in message 2.
     */
    private int sumWidth = 0;
    /**
     * Shared click handler for the add button and for tapping an existing thumbnail. The add
     * button gets it only if it was set before onCreate, while thumbnails read it at click time.
     */
    private View.OnClickListener onClickListener;

    /**
     * Photo slots left, starting at 3. Handler cases 2, 3 and 4 move it.
     */
    private int enable_count = 3;
    private TextView address;
    private ImageView location;
    private EditText abnormalDetails;
    private Switch isAffectArrivalTime;
    private RadioGroup type1;
    private RadioGroup type2;
    private RadioGroup levelRg;
    private Button submit;
    /**
     * Id shared by the saved record (inTransitInfoId) and by every uploaded or deleted attachment.
     */
    private String exceId = UuidUtil.get32UUID();
    private List<PhotoInfo> resultList;
    private List<String> paths = new ArrayList<>();
    /**
     * Grade and type sent with the report. Each holds the tag of the last chosen button parsed as
     * an int, and stays 1 until a choice is made.
     */
    private int level = 1;
    private int type = 1;
    /**
     * Set by the reset in handler case 4. The next check-change callback from type1 or type2,
     * fired by clearCheck, then only clears this flag instead of styling a button.
     */
    private boolean isClear = false;
    /**
     * Position stored as "latitude;longitude", filled by the location listener or setAddress and
     * sent as locationLongitudeLatitude. It is null until one of them runs.
     */
    private String locationStr;
    private Button cancel;
    //当前添加的视图
    private CustomImageView curIv;
    //上下文参数
    private ViewNaviParam viewNaviParam;


    public SubExceDialog(@NonNull Context context) {
        super(context);
    }

    public SubExceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SubExceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void backShow() {
        back.setVisibility(View.VISIBLE);
    }

    private void backHide() {
        back.setVisibility(View.GONE);
    }

    /**
     * Dialog calls this once, on the first show(). It inflates the layout, wires the listeners and
     * prepares the location client, so every view field is null before then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sub_exce, null);
        this.setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        //初始化
        back = view.findViewById(R.id.back);
        //加载组件
        GifView gifView = back.findViewById(R.id.loading);
        gifView.setMovieResource(R.mipmap.loading);
        //loading组件结束
        add = view.findViewById(R.id.addPic);
        pics = view.findViewById(R.id.pics);
        // Only a listener already passed to addOnClickListener reaches the add button. One set
        // later is used by thumbnails but not by this button.
        if (onClickListener != null)
            add.setOnClickListener(onClickListener);
        address = view.findViewById(R.id.address);
        location = view.findViewById(R.id.location);
        submit = view.findViewById(R.id.submit);
        abnormalDetails = view.findViewById(R.id.abnormalDetails);
        isAffectArrivalTime = view.findViewById(R.id.isAffectArrivalTime);
        type1 = view.findViewById(R.id.type1);
        type2 = view.findViewById(R.id.type2);
        levelRg = view.findViewById(R.id.level);
        //初始化被选中的按钮
        type1.check(R.id.type_1);
        levelRg.check(R.id.level_1);
        type1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!isClear) {
                    RadioButton rb = group.findViewById(checkedId);
                    if (rb != null && rb.isChecked()) {
                        // Tags above 3 belong to type2 buttons. When the previous type came from
                        // type2, both groups lose their highlight before this group's button is
                        // styled.
                        if (type > 3) {
                            clear(type2);
                            clear(type1);
                        }
                        clear(type1);
                        // The button tag must hold an integer; a non-numeric tag makes parseInt
                        // throw.
                        type = Integer.parseInt(rb.getTag().toString());
                        selectSett(rb);
                    }
                } else {
                    isClear =false;
                }
            }
        });
        type2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!isClear) {
                    RadioButton rb = group.findViewById(checkedId);
                    if (rb != null && rb.isChecked()) {
                        // Mirror of the type1 listener: a previous type of 3 or less came from
                        // type1, so both groups' styling is reset.
                        if (type < 4) {
                            clear(type2);
                            clear(type1);
                        }
                        clear(type2);
                        type = Integer.parseInt(rb.getTag().toString());
                        selectSett(rb);
                    }
                } else {
                    isClear = false;
                }
            }
        });
        levelRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The whole group is restyled first. A clearCheck (checkedId -1, rb null)
                // therefore only removes the highlight and leaves level unchanged.
                RadioButton rb = group.findViewById(checkedId);
                clear(levelRg);
                if (rb != null && rb.isChecked()) {
                    level = Integer.parseInt(rb.getTag().toString());
                    selectSett(rb);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay goes up before validation. Each failure branch below takes it down,
                // and on the server path the message 2 result hides it.
                backShow();
                String addressStr = address.getText().toString();
                String detailStr = abnormalDetails.getText().toString();
                // The address is checked before the details. Example: an empty address stops here
                // with a toast even if the details are filled in.
                if (!StringUtil.isNotEmpty(addressStr)) {
                    backHide();
                    Toast.makeText(SubExceDialog.this.getContext(), "上报地点不能为空", Toast.LENGTH_LONG).show();
                } else if (!StringUtil.isNotEmpty(detailStr)) {
                    backHide();
                    Toast.makeText(SubExceDialog.this.getContext(), "详情不能为空", Toast.LENGTH_LONG).show();
                } else {
                    final Request req = new Request();
                    req.put("isEdit", false);
                    req.put("inTransitInfoId", exceId);
                    // viewNaviParam must be set by setViewNaviParam before submit, because its
                    // driver is read here.
                    req.put("vehicleId", viewNaviParam.getDriver().getVehicleId());
                    req.put("submissionUser", viewNaviParam.getDriver().getName());
                    req.put("submissionLocation", addressStr);
                    req.put("abnormalDetails", detailStr);
                    req.put("abnormalType", type);
                    req.put("abnormalGrade", level);
                    // The switch is sent as 1 or 0.
                    req.put("isAffectArrivalTime", isAffectArrivalTime.isChecked() ? 1 : 0);
                    req.put("locationLongitudeLatitude", locationStr);
                    req.put("isException", 1);
                    req.put("bureauName", viewNaviParam.getBureauName());
                    req.put("dataArea", viewNaviParam.getDataArea());
                    req.put("shippingPlanCode", viewNaviParam.getShippingPlanCode());
                    req.put("shippingPlanId", viewNaviParam.getShippingPlanId());

                    // The save is handed to ProcessScheduler, and its outcome comes back as
                    // message 2. That bundle has no "state" key, so case 2 only shows the toast.
                    ProcessScheduler.newInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            InTransitInfoService service = new InTransitInfoService();
                            Response resp = service.save(req);
                            // A state of 1 counts as success. Any other value shows msg followed
                            // by data.
                            if (resp.getIntegerByName("state") == 1) {
                                Log.d("供应商助手", exceId);
                                //发送信息
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", "上报成功");
                                message.setData(bundle);
                                message.what = 2;
                                handler.sendMessage(message);
                                //关闭窗口
                                SubExceDialog.this.dismiss();
                            } else {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", resp.getStringByName("msg") + resp.getStringByName("data"));
                                message.setData(bundle);
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth() is in pixels. Example: a 1080 px wide screen gives sumWidth 980.
        sumWidth = wm.getDefaultDisplay().getWidth() - 100;
        // This only prepares the client; a fix is requested when the location icon is tapped.
        initLocation();
    }

    /**
     * Restyles every child as unselected without changing which one is checked. Every child must
     * be a RadioButton, or the cast throws.
     */
    public void clear(RadioGroup radioGroup) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            defaultSett(rb);
        }
    }

    public void defaultSett(RadioButton rb) {
        rb.setTextColor(getContext().getResources().getColor(R.color.black));
        rb.setBackgroundResource(R.drawable.btn_default);
    }

    public void selectSett(RadioButton rb) {
        rb.setTextColor(getContext().getResources().getColor(R.color.white));
        rb.setBackgroundResource(R.drawable.btn_confirm);
    }

    /**
     * Sends message 4 after the dialog closes, so the text fields, switch, photo slots and
     * thumbnails are reset for the next show(). Dialog.cancel() also goes through dismiss(), so a
     * cancel resets them too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            handler.sendEmptyMessage(4);
        } catch (Exception e) {
            Log.e("error", "exexption", e);
            Log.e("供应商", "exception", e);
        }
    }

    /**
     * super.show() runs onCreate the first time, so the views used below exist by then. The new
     * exceId gives the next report and its photos a different id from the last one.
     */
    @Override
    public void show() {
        super.show();
        type1.check(R.id.type_1);
        levelRg.check(R.id.level_1);
        exceId = UuidUtil.get32UUID();
    }

    //清除所有的图片
    private void clearImage() {
        // For each CustomImageView found, one view is removed from the front of pics. Thumbnails
        // are always inserted at index 0, so they sit at the front.
        int count = pics.getChildCount();
        List<String> attachids = new ArrayList<>();
        List<Integer> enableIndexs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View v = pics.getChildAt(i);
            if (v instanceof CustomImageView) {
                attachids.add(v.getTag().toString());
                enableIndexs.add(i);
            }
        }
        for (Integer integer: enableIndexs) {
            pics.removeViewAt(0);
        }
    }

    /**
     * Asks the server to delete the given attachment under exceId. The result is only logged, so
     * the UI does not wait for it or depend on it.
     */
    private void removeImage(String attachIds) {
        FileUploadUtil.ghDeleteFile(new FileUploadUtil.UploadCompleteListener() {
            @Override
            public void process(boolean isSuccess, String msg, String attachid) {
                Log.d("exce", isSuccess + ":" + msg);
            }
        }, exceId, attachIds);
    }

    /**
     * Built as a field with no Looper argument, so it runs on the looper of the thread that
     * constructs the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the picked photos as JSON from addPic. Each photo is
                // compressed and uploaded separately, so one batch yields one message 2 per photo.
                case 1: {
                    String data = msg.getData().getString("data");
                    resultList = JsonUtil.fromJson(data, new ListPhotos().getType());
                    for (PhotoInfo photoInfo: resultList) {
                        uploadFile(photoInfo.getPhotoPath(), exceId);
                    }
                    break;
                }
                case 2: {
                    backHide();
                    String message = (String) msg.getData().get("msg");
                    Toast.makeText(SubExceDialog.this.getContext(), message, Toast.LENGTH_LONG).show();
                    // getBoolean defaults to false. Results with no "state" key, such as the
                    // submit result or 文件不存在, therefore only show the toast.
                    if (msg.getData().getBoolean("state")) {
                        final String attachid = (String) msg.getData().get("attachid");
                        int pix = ConvertPx.dip2px(SubExceDialog.this.getContext(), 5);
                        // Example: sumWidth 980 and pix 15 give 980 / 3 - 30 = 296. With 15 px
                        // margins on each side, three thumbnails take 3 × 326 = 978 px.
                        int width = sumWidth / 3 - pix * 2;
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(pix, pix, pix, pix);
                        lp.gravity = Gravity.LEFT;
                        // The bitmap is taken from the photo that this upload result belongs to.
                        Bitmap bitmap = BitmapFactory.decodeFile(msg.getData().getString("path"));
                        // The listener given to CustomImageView casts the clicked view's tag to
                        // the thumbnail. It asks case 3 to free the slot and delete the
                        // attachment, and it removes the thumbnail from pics at once.
                        CustomImageView imageView = new CustomImageView(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomImageView thumbnail = (CustomImageView) v.getTag();
                                Message msg = new Message();
                                msg.what = 3;
                                Bundle data = new Bundle();
                                data.putString("tag", thumbnail.getTag().toString());
                                msg.setData(data);
                                handler.sendMessage(msg);
                                pics.removeView(thumbnail);
                            }
                        });
                        // After a thumbnail is tapped, curIv marks it. The next successful upload
                        // then deletes that view's old attachment and swaps its bitmap and
                        // attachment id in place instead of adding a new view or changing
                        // enable_count.
                        if (curIv != null) {
                            // The CustomImageView just built is dropped here, so the replaced
                            // photo keeps its position and its existing listeners.
                            imageView = curIv;
                            removeImage(imageView.getTag().toString());
                            imageView.setTag(attachid);
                            //更新上传
                            imageView.setImageBitmap(bitmap);
                            curIv = null;
                        } else {
                            // enable_count is the number of photo slots left, starting at 3.
                            // Each upload result takes one. The add button is hidden once it
                            // reaches 0 or less.
                            enable_count--;
                            if (enable_count <= 0)
                                add.setVisibility(View.GONE);
                            imageView.setLayoutParams(lp);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setBackgroundResource(R.color.grey);
                            imageView.setImageBitmap(bitmap);
                            // The tag holds the server attachment id, which case 3, removeImage
                            // and clearImage read back.
                            imageView.setTag(attachid);
                            // onClickListener must have been set by the time a thumbnail is
                            // tapped, because it is called directly here.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //因为当修改和新增点击同一个点击事件处理，所有直接通过转发统一处理
                                    SubExceDialog.this.onClickListener.onClick(v);
                                    //修改当前图片视图
                                    SubExceDialog.this.curIv = (CustomImageView) v;
                                }
                            });
                            //插入要0，因为要保证图片不能挤掉添加按钮
                            SubExceDialog.this.pics.addView(imageView, 0);
                        }
                    }
                    break;
                }
                //移除图片
                case 3: {
                    // The guard keeps the count at 3 at most.
                    if (enable_count < 3)
                        enable_count++;
                    add.setVisibility(View.VISIBLE);
                    //移除照片
                    String tag = msg.getData().getString("tag");
                    removeImage(tag);
                    break;
                }
                //清除选项
                case 4 : {
                    // Reset after dismiss: slots go back to 3, the radio groups are unchecked, the
                    // text fields are emptied and the thumbnails removed. type and level keep
                    // their last values, because a cleared group parses no tag.
                    enable_count = 3;
                    isClear = true;
                    type1.clearCheck();
                    type2.clearCheck();
                    levelRg.clearCheck();
                    address.setText("");
                    abnormalDetails.setText("");
                    add.setVisibility(View.VISIBLE);
                    clearImage();
                    isAffectArrivalTime.setChecked(false);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Compresses one photo into the app's images folder and uploads the copy under objectId, with
     * scp_fac_intransit as the last argument. The outcome returns as message 2 with the original
     * path, which case 2 decodes for the thumbnail.
     */
    private void uploadFile(final String path, final String objectId) {
        // Each call raises the overlay, and its matching message 2 lowers it.
        backShow();
        File file = new File(path);
        String respath = FileConfig.AppPath + "images/";
        File outFile = new File(respath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        // Each photo gets its own compressed copy, images/<objectId>_<file name>, and that path is
        // what gets uploaded. A failed compression leaves no copy, so the upload reports 文件不存在.
        String upLoadFilePath = respath + objectId + "_" + file.getName();
        try {
            PictureCompressUtil.compressByQuality(path, upLoadFilePath, 1024, false);
        } catch (IOException e) {
            e.printStackTrace();
            new File(upLoadFilePath).delete();
        }
        // The server is given the original file name, not the prefixed name of the copy.
        String upLoadFileName = file.getName();
        // This checks the original file at path, not the compressed copy.
        if (file.exists()) {
            FileUploadUtil.ghUploadFile(new FileUploadUtil.UploadCompleteListener() {
                @Override
                public void process(boolean isSuccess, String msg, String attachid) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    bundle.putBoolean("state", isSuccess);
                    bundle.putString("path", path);
                    if (isSuccess)
                        bundle.putString("attachid", attachid);
                    message.setData(bundle);
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }, upLoadFilePath, upLoadFileName, objectId, "scp_fac_intransit");
        } else {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("msg", "文件不存在");
            message.setData(bundle);
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Must be called before the first show() for the add button to use it.
     */
    public void addOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Needs the views from onCreate. Message 1 is queued on the handler, so enable_count here does
     * not yet include this batch; it drops only as each upload succeeds.
     */
    public void addPic(List<PhotoInfo> resultList) {
        //序列化列表
        String json = JsonUtil.toJson(resultList);
        //放入消息
        Message message = new Message();
        message.what = 1;
        Bundle data = new Bundle();
        data.putString("data", json);
        message.setData(data);
        //发送通知
        handler.sendMessage(message);
        //隐藏添加按钮
        if (enable_count <= 0)
            add.setVisibility(View.GONE);
    }

    /**
     * Slots left: 3, minus thumbnails added, plus thumbnails removed, capped at 3.
     */
    public int getEnable_count() {
        return enable_count;
    }

    /**
     * Created in initLocation during onCreate, so it is null before the first show().
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * With once-location set, the client delivers one fix per startLocation. Only error code 0
     * updates the address text and locationStr; otherwise the previous values stay.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Example: latitude 30.5 and longitude 114.3 give "30.5;114.3".
                    locationStr = amapLocation.getLatitude() + ";" + amapLocation.getLongitude();
                    address.setText(amapLocation.getAddress());
                } else {
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * The option is first applied with only its purpose set, and the client is stopped. Then mode,
     * one-shot, address lookup, a 20000 ms HTTP timeout and no cache are set, and the option is
     * applied again so they take effect.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if(null != mLocationClient){
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
        }
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Requires onCreate to have run; each tap asks for one new fix.
     */
    private void startLocation() {
        mLocationClient.startLocation();
    }

    /**
     * Lets the host fill the address from elsewhere, overwriting any GPS value. point must not be
     * null, and the same "latitude;longitude" format is stored.
     */
    public void setAddress(String address, LatLonPoint point) {
        this.address.setText(address);
        this.locationStr = point.getLatitude() + ";" + point.getLongitude();
    }

    /**
     * Replaces the address view's click handler; onCreate must have run first.
     */
    public void setAddressClickListener(View.OnClickListener onClickListener) {
        this.address.setOnClickListener(onClickListener);
    }

    public ViewNaviParam getViewNaviParam() {
        return viewNaviParam;
    }

    /**
     * Must be set before submit, because the driver, bureau, data area and shipping plan fields of
     * the request come from it.
     */
    public void setViewNaviParam(ViewNaviParam viewNaviParam) {
        this.viewNaviParam = viewNaviParam;
    }

}
