/*
 * Drives one ringtone or full song from the catalog or local storage: it checks whether the file
 * is already stored, starts background download or order tasks, shows the order and set-ringtone
 * dialogs, and records finished downloads. An instance is built from either an EveCategoryEntry or
 * a RingWrapper and then carries its own progress in shared fields: downloading, pendingSetFlags,
 * downloadPath, pendingPath, orderState, orderCode and the last activity. applyRingtone and
 * downloadRingtone run the same checks in order (file present, download running, SD card, SIM,
 * free space) before choosing a task by orderType. saveRingtone later applies the pendingSetFlags
 * that applyRingtone stored.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.widget.MessageToast;

import java.io.Serializable;

/**
 * The Ringtone implement class
 */
@SuppressWarnings("serial")
public final class RingtoneController implements Serializable {

    /**
     * Read once from AppCore.debugMode when the class is loaded.
     */
    static final boolean DEBUG = AppCore.debugMode;

    public String name;
    public String title;
    public String fileKey;
    public String ringtoneUrl;
    public String downloadUrl;
    /**
     * Only the values 1 and 4 lead to a download or order in downloadRingtone and applyRingtone;
     * any other value makes them return without action.
     */
    public int orderType;

    // ringtone types to set once the download has finished
    public int pendingSetFlags;
    /**
     * URL of the full song; once non-null, downloadRingtone starts the song download instead of
     * looking it up again.
     */
    String pendingPath;
    /**
     * Ringtone download URL; once non-null, applyRingtone starts the ringtone download directly.
     */
    public String downloadPath;
    public String ringtoneTitle;
    public RingWrapper wrapper;
    public String songId;
    // cleared by a failed phone or code check in the order dialog; while false no code is sent
    boolean autoSave = true;
    int lastResult = -1;

    /**
     * Price in hundredths of a yuan, since the order dialog divides it by 100; -1 means it is not
     * known and must be loaded first.
     */
    boolean useLocalDownloader = AppCore.cmmReady;
    public boolean hasPreview;
    public int price = -1;
    public String priceLabel;
    public boolean freeTrial;

    /**
     * -1 means no order has been made yet; applyRingtone with orderType 4 starts the order task
     * while it is -1.
     */
    public int orderState = -1;
    /**
     * Set by both start methods before their task runs, so repeated taps while a download runs
     * return early in downloadRingtone and applyRingtone.
     */
    public boolean downloading = false;
    public long lastId = -1;

    /**
     * SMS send receiver built around this controller.
     */
    private BroadcastReceiver receiver = new SmsSendReceiver(this);
    /**
     * downloadRingtone with orderType 4 starts the order task while this is -1, and loads the
     * order page otherwise.
     */
    public int orderCode = -1;
    public String sourceName;
    public String sourceFile;
    public String destinationFile;
    public EveCategoryEntry entry;
    EveBaseActivity activity;
    public String ringtoneName;
    public String ringtoneCode;
    public String ringtoneTag;
    public String artistName;
    Button confirmButton;
    public RingWrapper ringWrapper;
    MediaScannerConnection mediaScanner;
    MediaScanClient scanTask;

    static public String smsFilterNumberLabel = "需要短信过滤的号码";
    static public String smsFilterContentLabel = "需要过滤的短信内容";

    public String packageTitle;
    public String packageType;
    public int maxDuration;
    public String extraTag;
    public String extraInfo;
    public String extraNote;
    public String extraUrl;
    public String extraRemark;
    public String extraLabel;
    public String extraText;

    static public int ORDER_MODE_NONE = 0;
    static public int ORDER_MODE_SINGLE = 1;

    public int sourceType;
    /**
     * Uses cmSimIndex unless it is -1, in which case defaultSim is taken.
     */
    int defaultRingType = UserInfoManager.cmSimIndex != -1 //
            ? UserInfoManager.cmSimIndex //
            : UserInfoManager.defaultSim;

    /**
     * The order dialog reads the stored login flag and phone number from here.
     */
    PrefsStore prefs = new PrefsStore(AppCore.getApplication());

    String statusText = null;
    boolean firstRun = true;
    int selectedType = -1;

    public RingtoneController() {
    }

    /**
     * Copies the catalog fields; a price of zero or less becomes -1, which makes orderRingtone
     * load the price before showing its dialog.
     */
    public RingtoneController(EveCategoryEntry e) {
        this.title = e.getTitle();
        this.name = e.getName();
        this.fileKey = e.artist;
        this.ringtoneUrl = e.opMusicId;
        this.downloadUrl = e.downloadUrl;
        this.orderType = e.musicProvider;
        this.freeTrial = e.free;
        this.hasPreview = e.hasPreview;
        this.wrapper = null;
        this.price = e.price > 0 ? e.price : -1;
        this.priceLabel = e.priceLabel != null ? e.priceLabel : null;
        this.orderState = -1;
        this.entry = e;
        this.songId = e.id;
    }

    /**
     * Price is always -1 and priceLabel stays null here, so orderRingtone for a controller built
     * this way always loads the price first.
     */
    public RingtoneController(RingWrapper e) {
        this.title = e.title;
        this.name = e.title;
        this.fileKey = e.artist;
        this.ringtoneUrl = e.albumName;
        this.downloadUrl = e.artistId;
        this.orderType = e.track;
        this.freeTrial = e.hidden;
        this.hasPreview = e.flagged;
        this.price = -1;
        this.orderState = -1;
        this.wrapper = e;
        this.songId = e.onlineSongId;
    }

    /**
     * RingInfoLoadingDialog receives orderAction, the listener applied once the ring information
     * has loaded.
     */
    private void executeOrderTask(Activity activity, View.OnClickListener orderAction) {
        RingInfoLoadingDialog downTask = new RingInfoLoadingDialog(this, activity,
                orderAction);
        downTask.execute();
    }

    // shows the outcome of an order or gift request
    static void showOrderResult(RingtoneController controller, Activity activity, int orderType,
            String phone, String verifyCode, String code, String message) {
        // A null code is reported as a network error regardless of orderType.
        if (code == null) {
            MessageToast.makeText(activity, "网络连接异常，请稍后再试。", Toast.LENGTH_LONG).show();
        }
        else if (orderType == 1) {
            // Gift case: a message containing the not-a-CRBT-user text at an index above zero is
            // shown with it; a hit at index 0 is not counted, since indexOf must be greater than
            // 0.
            if (message != null && message.indexOf("非彩铃用户") > 0) {
                MessageToast.makeText(activity, "赠送失败," + message, Toast.LENGTH_LONG).show();
            }
            else if ((message == null || message.indexOf("铃音已经存在") <= 0) && !code.equals("0538")) {
                MessageToast.makeText(activity, "赠送失败，请检查网络，稍后再试。", Toast.LENGTH_LONG)
                        .show();
            }
            else {
                MessageToast.makeText(activity, "赠送失败,对方" + message, Toast.LENGTH_LONG).show();
            }
        }
        else if (orderType != 0 && orderType != 3) {
            // For any other orderType than 0, 1 and 3 the server message is shown as is, and
            // nothing is shown when it is null.
            if (message != null) {
                MessageToast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
        else if ((MusicServiceFacade.appKey == null
                || MusicServiceFacade.appKey.indexOf("铃音已经存在") <= 0)
                && !MusicServiceFacade.appId.equals("0538")
                && !MusicServiceFacade.appId.equals("0531")) {
            // For appId 0703 or 0574 no failure toast is shown; the else branch asks to enable the
            // service through RingCallback with the same phone and code.
            if (!MusicServiceFacade.appId.equals("0703") && !MusicServiceFacade.appId.equals("0574")) {
                if (MusicServiceFacade.appKey == null) {
                    // A default text is written back into the shared result message so the toast
                    // always has a reason to show. Later readers of appKey will see this
                    // text too.
                    MusicServiceFacade.appKey = "请检查网络，稍后重新订购";
                }
                MessageToast.makeText(activity, "订购失败," + MusicServiceFacade.appKey,
                        Toast.LENGTH_LONG).show();
            }
            else {
                // the user has not enabled the service yet, offer to enable it
                DialogHelper.showConfirm(activity, "订制炫铃失败",
                        "您暂未开通炫铃功能!\n您是否需要开通炫铃业务？", "开通",
                        new RingCallback(controller, activity, phone, verifyCode));
            }
        }
        else {
            MessageToast.makeText(activity, "订购失败,您已经订购了该音铃", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops playback through the remote player service first; a RemoteException is ignored so the
     * download still starts.
     */
    final void startRingtoneDownload(Activity activity) {
        downloading = true;

        if (PlayerManager.service != null) {
            try {
                PlayerManager.service.stop();
            } catch (RemoteException e) {
                // Ignore
            }
        }

        RingDownloadTask task = new RingDownloadTask(this, activity);
        task.execute(activity);
    }

    /**
     * Same steps as startRingtoneDownload, but it runs AlbumDownloadTask for the full song.
     */
    final void startSongDownload(Activity activity) {
        downloading = true;

        if (PlayerManager.service != null) {
            try {
                PlayerManager.service.stop();
            } catch (RemoteException e) {
                // Ignore
            }
        }

        AlbumDownloadTask task = new AlbumDownloadTask(this, activity);
        task.execute(activity);
    }

    /**
     * destinationFile must be set before this call, since the scan task gets only this controller.
     */
    public final void scanMediaFile() {
        DebugLog.logInfo("EveCailing",
                "scanMediaFile mDestinationRingFile:" + destinationFile);

        MediaScanTask task = new MediaScanTask(this, (byte) 0);
        task.execute();
    }

    /**
     * Downloads the full song: checks that the SD card is mounted, that a SIM
     * card is present and that storage is not full, then downloads or orders
     * the song.
     */
    public final void downloadRingtone(Activity activity) {

        // The caller must pass an EveBaseActivity, otherwise this cast throws ClassCastException.
        this.activity = (EveBaseActivity) activity;

        // The full song is stored under the name with a full-song suffix, so it does not clash
        // with a ringtone of the same name.
        String songName = name + "(全曲)";

        String filename = MusicFileUtils.findPathWithFallback(songName, fileKey);

        // File already on disk: if storage has a row with a media store id it is only reported as
        // downloaded, otherwise the file is handed to the media scanner.
        if (filename != null) {
            RingWrapper wrapper = AppCore.getInstance().getStorage().getRingByName(filename);
            if (wrapper != null && wrapper.mediaStoreId != -1) {
                MessageToast.makeText(activity, "全曲\"" + songName + "\"已下载", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            this.destinationFile = filename;
            this.scanMediaFile();
            return;
        }

        // when the ring Ringtone is downloading return;
        if (this.downloading) {
            return;
        }

        // The SD card, SIM and free-space checks run in this order and each shows its own alert
        // and stops; the SIM check is skipped in test mode.
        if (!MusicFileUtils.isSdCardMounted()) {
            DialogHelper.showAlert(activity, "SD卡不存在", "请检查SD卡是否已插入!", "确定");
            return;
        }

        if (UserInfoManager.getCarrierType() == -1 && !AppCore.testMode) {
            DialogHelper.showAlert(activity, "手机卡不存在", "请检查手机卡是否已插入!", "确定");
            return;
        }

        // storage is low
        if (MusicFileUtils.isStorageLow()) {
            DialogHelper.showAlert(activity, "存储卡空间已满", "手机的存储卡空间已满，请清理空间后再下载!", "确定");
            return;
        }

        // A URL from an earlier call is reused here to start the song download.
        if (this.pendingPath != null) {
            startSongDownload(activity);
            return;
        }

        // order music
        if (this.orderType == 1) {

            if (this.useLocalDownloader) {
                CmMusicApi api = new CmMusicApi(this.activity);
                this.pendingPath = api.getFullSongUrl(this.downloadUrl);
            }
            else {
                this.loadOrderPage(activity);
            }

            return;
        }

        // order crbt
        if (this.orderType == 4) {

            // do not order ,order first then set ring
            if (this.orderCode == -1) {
                View.OnClickListener orderAction = new SecondaryOpenClickListener(this, activity);
                this.executeOrderTask(activity, orderAction);
            }
            else {
                this.loadOrderPage(activity);
            }

        }

    }

    /**
     * Sets the ringtone for the given flags, downloading it first if needed.
     */
    public final void applyRingtone(Activity activity, int flags) {

        // Same cast rule as downloadRingtone: the activity must be an EveBaseActivity.
        this.activity = (EveBaseActivity) activity;

        final String name = this.name;

        // Ringtones are looked up by the plain name, without the full-song suffix.
        String filePath = MusicFileUtils.findPathWithFallback(name, this.fileKey);

        if (filePath != null) {
            RingWrapper wrapper = AppCore.getInstance().getStorage()
                    .getRingByName(filePath);
            // A file not yet known to the media store is rescanned, and in this branch the flags
            // are not stored.
            if (wrapper == null || wrapper.mediaStoreId == -1) {
                this.destinationFile = filePath;
                this.scanMediaFile();
            }
            else {
                // flags 64 adds the ring to the ring box, 0 only reports it as downloaded, and any
                // other value is passed on to setAsRingtone together with the media store id.
                if (flags == 64) {
                    MusicFileUtils.addToRingBox(activity, wrapper);
                }
                else if (flags == 0) {
                    MessageToast.makeText(activity, "铃声\"" + name + "\"已下载", Toast.LENGTH_LONG)
                            .show();
                }
                else {
                    MusicFileUtils.setAsRingtone(activity, flags, wrapper.mediaStoreId);
                }
            }

            return;
        }

        // Stored before the downloading check, so a choice made while a download runs replaces the
        // earlier flags that saveRingtone will apply.
        this.pendingSetFlags = flags;

        // when the ring Ringtone is downloading return;
        if (this.downloading) {
            // Only the single values 1, 2 and 4 get a message naming incoming call, notification
            // or alarm; combined flags such as 3 get the plain still-downloading text.
            if (flags == 1) {
                MessageToast.makeText(activity, //
                        "铃声\"" + name + "\"还未下载完成, 下载完成后将被自动设为来电铃声", Toast.LENGTH_LONG)
                        .show();
            }
            else if (flags == 2) {
                MessageToast.makeText(activity, //
                        "铃声\"" + name + "\"还未下载完成, 下载完成后将被自动设为通知铃声", Toast.LENGTH_LONG)
                        .show();
            }
            else if (flags == 4) {
                MessageToast.makeText(activity, //
                        "铃声\"" + name + "\"还未下载完成, 下载完成后将被自动设为闹钟铃声", Toast.LENGTH_LONG)
                        .show();
            }
            else {
                MessageToast.makeText(activity,
                        "铃声\"" + name + "\"正在下载中", Toast.LENGTH_LONG)
                        .show();
            }
            return;
        }

        if (!MusicFileUtils.isSdCardMounted()) {
            DialogHelper.showAlert(activity, "SD卡不存在", "请检查SD卡是否已插入!", "确定");
            return;
        }

        if (UserInfoManager.getCarrierType() == -1 && !AppCore.testMode) {
            DialogHelper.showAlert(activity, "手机卡不存在", "请检查手机卡是否已插入!", "确定");
            return;
        }

        // storage is low
        if (MusicFileUtils.isStorageLow()) {
            DialogHelper.showAlert(activity, "存储卡空间已满", "手机的存储卡空间已满，请清理空间后再下载!", "确定");
            return;
        }

        this.pendingSetFlags = flags;
        // A known URL starts the download at once; otherwise orderType picks how to obtain it.
        if (this.downloadPath != null) {
            startRingtoneDownload(activity);
        }
        else if (this.orderType == 1) {
            CmMusicApi api = new CmMusicApi(activity);
            // Use local api
            if (this.useLocalDownloader) {
                this.downloadPath = api.getVibrateRingUrl(this.downloadUrl);
            }
            else {
                // Test mode marks the ring as ordered before fetchRingtone runs.
                if (AppCore.testMode) {
                    this.orderState = 0;
                }
                this.fetchRingtone(activity);
            }
        }
        else if (this.orderType == 4) {

            // do not order ,order first then set ring
            if (this.orderState == -1) {
                View.OnClickListener cb = new OpenClickListener(this, activity);
                this.executeOrderTask(activity, cb);
            }
            else {
                this.fetchRingtone(activity);
            }

        }
    }

    /**
     * Shows the order dialog, loading the price information first when it is
     * not known yet.
     */
    public final void orderRingtone(Activity activity, int orderType,
            final String successReturnPage) {

        // The dialog is shown at once only when both price and priceLabel are known; otherwise
        // LoadBoxInfoTask loads them and then calls back through ActionClickListener.
        if (this.price != -1 && this.priceLabel != null) {
            // show order dialog
            this.showOrderDialog(activity, orderType, null, successReturnPage);
        }
        else {
            ActionClickListener cb = new ActionClickListener(this, activity, orderType,
                    successReturnPage);
            LoadBoxInfoTask task = new LoadBoxInfoTask(this, activity, successReturnPage, cb);
            task.execute();
        }
    }

    /**
     * orderType 1 is a gift to a friend, 3 a monthly package and any other value a single order;
     * orderAction and successReturnPage go on to the confirm listener.
     */
    public final void showOrderDialog(Activity activity, //
            int orderType, //
            final View.OnClickListener orderAction, //
            final String successReturnPage) {
        View view = LayoutInflater.from(activity)//
                .inflate(AppCore.layoutIdOf("input_phone_num"), null);

        EditText editText = (EditText) view
                .findViewById(AppCore.viewIdOfContext("et_input_phnum_dailog"));
        EditText targetPhone = (EditText) view
                .findViewById(AppCore.viewIdOfContext("et_input_tophnum_dailog"));

        EditText et = (EditText) view
                .findViewById(AppCore.viewIdOfContext("et_input_identifycode_dailog"));

        TextView price = (TextView) view
                .findViewById(AppCore.viewIdOfContext("tv_crbt_price"));
        TextView invalidateLable = (TextView) view
                .findViewById(AppCore.viewIdOfContext("tv_crbt_invalidate"));

        this.confirmButton = (Button) view
                .findViewById(AppCore.viewIdOfContext("btn_get_identifycode_dailog"));

        // A price of zero is shown as 500, that is 5 yuan, and this replaces the stored price.
        if (this.price == 0) {
            this.price = 500;
        }

        // Integer division drops the cents: 500 shows as "5元/月" for packages or "5元/次" otherwise,
        // and 150 shows as 1.
        if (orderType == 3) {
            price.setText(//
                    new StringBuilder(String.valueOf(String.valueOf(this.price / 100))) //
                            .append("元/月")//
                            .toString());
        }
        else {
            price.setText(//
                    new StringBuilder(String.valueOf(String.valueOf(this.price / 100))) //
                            .append("元/次")//
                            .toString());
        }

        invalidateLable.setText(this.priceLabel);

        // A saved login with a stored phone number fills the phone field in advance.
        boolean isLogin = prefs.getBoolean("isCtLogin", false);
        String phoneNum = prefs.getString("CtPhoneNumber", null);

        if (isLogin && phoneNum != null) {
            editText.setText(phoneNum);
        }

        // The get-code button reads the number from the phone field, not from the friend's field.
        this.confirmButton.setOnClickListener(new PhoneNumberClickListener(this, editText,
                activity));

        String title = String.format("订购《%s》作为您的彩铃。", this.name);

        // The friend's phone field is only shown for gifts.
        if (orderType == 1) {
            targetPhone.setVisibility(View.VISIBLE);
            title = String.format("赠送《%s》给您的好友。", this.name);
        }

        if (orderType == 3) {
            // A missing package title is filled with a default and kept in the field for later
            // dialogs.
            if (this.packageTitle == null) {
                this.packageTitle = "彩铃音乐盒包";
            }

            title = "未订购，立即订购" + this.packageTitle;
        }
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitle(title);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.setButton("取消", new DialogCancelListener(this));

        // The confirm listener gets all inputs: code field, friend's phone, type, follow-up
        // action, own phone field and return page.
        VerifyCodeClickListener confirmClick = new VerifyCodeClickListener(//
                this, et, targetPhone, orderType, activity, orderAction, editText, successReturnPage);
        dialog.setButton2("确定", confirmClick);
        dialog.show();
    }

    /**
     * Runs the category query with a loading text and the single entry as its argument.
     */
    public final void loadCategory(Activity activity, EveCategoryEntry item) {
        QueryCategoryLoadingDialog task2 = new QueryCategoryLoadingDialog(this, activity,
                AppCore.stringIdOf("online_loading"));
        task2.execute(new EveCategoryEntry[] { item });
    }

    /**
     * OpenCrbtTask gets the phone and code in its constructor and this controller as its argument.
     */
    public final void requestRingtoneInfo(Activity activity, String targetPhone, String verifyCode) {
        OpenCrbtTask task = new OpenCrbtTask(this, activity, targetPhone, verifyCode);
        task.execute(this);
    }

    /**
     * Records a downloaded ringtone and then applies pendingSetFlags; wrapper.filePath and
     * mediaStoreId must already be filled in.
     */
    public final void saveRingtone(RingWrapper wrapper) {
        DebugLog.logDebug("EveCailing", "saveDownloadedFile");

        AppCore appCore = AppCore.getInstance();

        final String ringName = this.name;

        // title is assigned twice, so the stored title ends as this.name.
        wrapper.onlineFlag = 2;
        wrapper.title = this.title;
        wrapper.artist = this.fileKey;
        wrapper.title = ringName;
        // The row id is not known on insert, so it is looked up by file path and the row is
        // written again with it.
        appCore.getStorage().addRing(wrapper);
        wrapper.rowId = appCore.getStorage().getIdByName(wrapper.filePath);
        appCore.getStorage().updateRing(wrapper);

        // Flags are applied only when the media store id is known; zero flags or an unknown id
        // show the download-finished message instead.
        if (this.pendingSetFlags != 0 && wrapper.mediaStoreId != -1) {

            // Exactly 64 only adds to the ring box; any other value is split into bits, so flags 5
            // calls setAsRingtone for 1 and then for 4, and flags 65 applies bit 1 while 64 is
            // ignored.
            if (this.pendingSetFlags == 64) {
                MusicFileUtils.addToRingBox(this.activity, wrapper);
            }
            else {
                if ((this.pendingSetFlags & 1) == 1) {
                    MusicFileUtils.setAsRingtone(this.activity, 1, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 8) == 8) {
                    MusicFileUtils.setAsRingtone(this.activity, 8, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 2) == 2) {
                    MusicFileUtils.setAsRingtone(this.activity, 2, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 16) == 16) {
                    MusicFileUtils.setAsRingtone(this.activity, 16, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 4) == 4) {
                    MusicFileUtils.setAsRingtone(this.activity, 4, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 512) == 512) {
                    MusicFileUtils.setAsRingtone(this.activity, 512, wrapper.mediaStoreId);
                }
                if ((this.pendingSetFlags & 32) == 32) {
                    MusicFileUtils.setAsRingtone(this.activity, 32, wrapper.mediaStoreId);
                }
            }
        }
        else {
            MessageToast.makeText(this.activity, "铃声\"" + //
                    this.name + "\"" + "下载完成, 你可以到【我的铃声】列表中" + "管理你的铃声", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Runs DownloadRingDialog with no arguments, since the task reads everything from this
     * controller.
     */
    public final void fetchRingtone(Activity activity) {
        DownloadRingDialog task = new DownloadRingDialog(this, activity);
        Void[] voidArgs = new Void[0];
        task.execute(voidArgs);
    }

    /**
     * Stores the full song like saveRingtone, under the name with the full-song suffix, and always
     * shows the finished message because no flags apply to full songs.
     */
    public final void saveDownloadedSong(RingWrapper wrapper) {
        DebugLog.logDebug("EveCailing", "saveDownloadedMusic");

        AppCore appCore = AppCore.getInstance();

        String ringName = this.name + "(全曲)";

        wrapper.onlineFlag = 2;
        wrapper.title = this.title;
        wrapper.artist = this.fileKey;
        wrapper.title = ringName;
        appCore.getStorage().addRing(wrapper);
        wrapper.rowId = appCore.getStorage().getIdByName(wrapper.filePath);
        appCore.getStorage().updateRing(wrapper);

        MessageToast.makeText(this.activity, "全曲\"" + //
                ringName + "\"" + "下载完成, 你可以到【我的铃声】列表中" + "管理你的全曲", Toast.LENGTH_LONG).show();

    }

    /**
     * Runs DownloadMusicDialog with no arguments, since the task reads everything from this
     * controller.
     */
    public final void loadOrderPage(Activity activity) {
        DownloadMusicDialog task = new DownloadMusicDialog(this, activity);
        Void[] arrayOfVoid = new Void[0];
        task.execute(arrayOfVoid);
    }

    public final void showSetRingtoneDialog(Activity activity) {

        final BaseDialog dialog = new BaseDialog(activity);
        this.activity = (EveBaseActivity) activity;
        // With full init the dialog window uses the system alert type, so it can appear over other
        // windows.
        if (AppCore.fullInit) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        View contentView = activity.getLayoutInflater().inflate(
                AppCore.layoutIdOf("eve_setringtone_dialog"), null);

        dialog.setView(contentView);

        final CheckBox call = (CheckBox) contentView
                .findViewById(AppCore.viewIdOfContext("ringtoneCheckBox"));

        final CheckBox call2 = (CheckBox) contentView
                .findViewById(AppCore.viewIdOfContext("ringtoneCheckBox2"));

        final CheckBox message = (CheckBox) contentView //
                .findViewById(AppCore.viewIdOfContext("notificationCheckBox"));

        final CheckBox message2 = (CheckBox) contentView //
                .findViewById(AppCore.viewIdOfContext("notificationCheckBox2"));

        final CheckBox alarm = (CheckBox) contentView //
                .findViewById(AppCore.viewIdOfContext("alarmCheckBox"));

        final CheckBox smsRingCheckBox = (CheckBox) contentView //
                .findViewById(AppCore.viewIdOfContext("smsCheckBox"));

        TextView smsSettingView = (TextView) contentView //
                .findViewById(AppCore.viewIdOfContext("contactBtn"));

        // The contact button listener gets every box and the dialog, so it can read the choices
        // and close the dialog.
        smsSettingView.setOnClickListener(new SetRingIntentClickListener(this, call, call2, message
                , message2, alarm, smsRingCheckBox, activity, dialog));

        // dualRing
        if (PlayerManager.secondRingtoneType != -1 && //
                UserInfoManager.insertSim == 1) {
            call2.setVisibility(View.VISIBLE);
        }

        // Relabels the first call box; this is separate from the visibility rule for the second
        // box.
        if (UserInfoManager.insertSim == 1 && UserInfoManager.forceRefresh) {
            call.setText(AppCore.stringIdOf("option_item_tophonering1"));
        }

        // message dualRing
        if (PlayerManager.secondNotificationType != -1 && //
                UserInfoManager.insertSim == 1) {
            message2.setVisibility(View.VISIBLE);
            message.setText(AppCore.stringIdOf("option_item_tonotification1"));
        }

        // sms
        if (PlayerManager.extraType != -1) {
            smsRingCheckBox.setVisibility(View.VISIBLE);
        }

        // One listener is shared by all six boxes, so it sees every change in one place.
        CheckBoxGroupListener listener = new CheckBoxGroupListener(this, //
                call, call2, message, message2, alarm, smsRingCheckBox, dialog);

        call.setOnCheckedChangeListener(listener);
        call2.setOnCheckedChangeListener(listener);
        message.setOnCheckedChangeListener(listener);
        message2.setOnCheckedChangeListener(listener);
        alarm.setOnCheckedChangeListener(listener);
        smsRingCheckBox.setOnCheckedChangeListener(listener);

        dialog.setTitle(AppCore.stringIdOf("option_item_toringtone"));
        CharSequence del = activity.getResources().getString(AppCore.stringIdOf("dialog_ok"));
        // FlagsConfirmListener reads the six boxes when OK is pressed.
        FlagsConfirmListener itemListener = new FlagsConfirmListener(this, //
                call, call2, message, message2, alarm, smsRingCheckBox);

        dialog.setButton2(del, itemListener);
        dialog.setButton((CharSequence) activity.getResources().getString(AppCore.stringIdOf("dialog_cancel")),
                (DialogInterface.OnClickListener) null);
        // The boxes are checked after the listener is attached, so any setChecked below that
        // changes a box also reaches CheckBoxGroupListener.
        dialog.show();

        // A local entry is matched by file path against each current ring; the call box also needs
        // ringtones enabled and the ring box disabled.
        if (this.entry != null && this.entry.isLocal()) {
            call.setChecked(PlayerManager.ringtoneWrapper != null
                    && PlayerManager.ringtoneWrapper.filePath != null
                    && PlayerManager.ringtoneWrapper.filePath.equals(this.entry.filePath)
                    && AppCore.ringtoneEnabled
                    && !RingBoxManager.getInstance(activity).isEnabled());

            boolean isDefault = PlayerManager.ringtone2Wrapper != null
                    && PlayerManager.ringtone2Wrapper.filePath != null
                    && PlayerManager.ringtone2Wrapper.filePath.equals(this.entry.filePath);

            call2.setChecked(isDefault);

            message.setChecked(PlayerManager.notificationWrapper != null
                    && PlayerManager.notificationWrapper.filePath != null
                    && PlayerManager.notificationWrapper.filePath.equals(this.entry.filePath));

            isDefault = PlayerManager.notification2Wrapper != null
                    && PlayerManager.notification2Wrapper.filePath != null
                    && PlayerManager.notification2Wrapper.filePath.equals(this.entry.filePath);
            message2.setChecked(isDefault);

            alarm.setChecked(PlayerManager.alarmWrapper != null
                    && PlayerManager.alarmWrapper.filePath != null
                    && PlayerManager.alarmWrapper.filePath.equals(this.entry.filePath));

            smsRingCheckBox.setChecked(PlayerManager.smsWrapper != null
                    && PlayerManager.smsWrapper.filePath != null
                    && PlayerManager.smsWrapper.filePath.equals(this.entry.filePath));
        }
        else if (this.wrapper != null) {
            call.setChecked(PlayerManager.ringtoneWrapper != null
                    && PlayerManager.ringtoneWrapper.filePath != null
                    && PlayerManager.ringtoneWrapper.filePath.equals(this.wrapper.filePath)
                    && !RingBoxManager.getInstance(activity).isEnabled());

            boolean isDefault = PlayerManager.ringtone2Wrapper != null
                    && PlayerManager.ringtone2Wrapper.filePath != null
                    && PlayerManager.ringtone2Wrapper.filePath.equals(this.wrapper.filePath);
            call2.setChecked(isDefault);

            message.setChecked(PlayerManager.notificationWrapper != null
                    && PlayerManager.notificationWrapper.filePath != null
                    && PlayerManager.notificationWrapper.filePath.equals(this.wrapper.filePath));

            isDefault = PlayerManager.notification2Wrapper != null
                    && PlayerManager.notification2Wrapper.filePath != null
                    && PlayerManager.notification2Wrapper.filePath.equals(this.wrapper.filePath);
            message2.setChecked(isDefault);

            alarm.setChecked(PlayerManager.alarmWrapper != null
                    && PlayerManager.alarmWrapper.filePath != null
                    && PlayerManager.alarmWrapper.filePath.equals(this.wrapper.filePath));

            smsRingCheckBox.setChecked(PlayerManager.smsWrapper != null
                    && PlayerManager.smsWrapper.filePath != null
                    && PlayerManager.smsWrapper.filePath.equals(this.wrapper.filePath));
        }
        else {
            call.setChecked(false);
            call2.setChecked(false);
            message.setChecked(false);
            message2.setChecked(false);
            alarm.setChecked(false);
            smsRingCheckBox.setChecked(false);
        }
    }

    /**
     * A wrapper with a media store id above zero is added directly; otherwise the file is found by
     * name, or by the wrapper's own path if that file exists.
     */
    public final void addToRingBox(Activity activity) {
        if (this.wrapper == null || this.wrapper.mediaStoreId <= 0) {
            String filePath = MusicFileUtils.findPathWithFallback(this.name, this.fileKey);
            if (filePath == null
                    && this.wrapper != null && MusicFileUtils.fileExists(this.wrapper.filePath)) {
                filePath = this.wrapper.filePath;
            }

            if (filePath != null) {
                RingWrapper song = AppCore.getInstance().getStorage().getRingByName(filePath);
                // Only a stored row with a media store id above zero is added; any other case is
                // only logged.
                if (song != null && song.mediaStoreId > 0) {
                    MusicFileUtils.addToRingBox(activity, song);
                }
                else {
                    DebugLog.logInfo("EveCailing", "file:" + filePath + ","
                            + (song != null ? "mediaStoreId:" + song.mediaStoreId : "song is null"));
                }
            }
            else {
                DebugLog.logInfo("EveCailing", "addToRingBox downFile is null");
            }
        }
        else {
            MusicFileUtils.addToRingBox(activity, this.wrapper);
        }
    }

}
