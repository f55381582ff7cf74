/*
 * Builds one pager page per car in the list. Each page is a card with a car photo (the stored
 * image or a bundled placeholder), maker, name, first registration date, number, an inspection
 * expiry banner, and history, reservation and close buttons. instantiateItem inflates the page
 * layout and places every row by an absolute top margin that is a fraction of the display width,
 * so rows stack by position rather than by a linear layout. Taps go to the hosting
 * RootActivityImpl or open a MyCarDialogFragment, and a long press can clear the stored photo.
 * Built pages are tracked by position until destroyItem, and getItemPosition makes every data
 * change rebuild all pages.
 */
package jp.gartador.hairbliss.fragment.i;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.gartador.hairbliss.R;
import jp.gartador.hairbliss.RootActivityImpl;
import jp.gartador.hairbliss.common.method.BasePagerAdapter;
import jp.gartador.hairbliss.common.method.BitmapUtils;
import jp.gartador.hairbliss.data.AppConfig;
import jp.gartador.hairbliss.data.CarData;
import jp.gartador.hairbliss.manager.DataManager;

public class MyCarDataAdapter extends BasePagerAdapter {

    /**
     * Passed as the source tag to sendAction and moveScreen.
     */
    final String logTag = "CustomMyCarDataAdapter";

    /**
     * Pages currently alive, keyed by pager position; instantiateItem puts entries and destroyItem
     * removes them.
     */
    SparseArray<View> views = new SparseArray<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference, so getCount and the listeners see whatever the list holds at the time
     * they run.
     */
    private ArrayList<CarData> cars;
    RootActivityImpl activity;
    DisplayMetrics metrics;
    /**
     * Set to the MyCarDialogFragment most recently shown from a close button on any page.
     */
    MyCarDialogFragment dialog;
    /**
     * One flag for the whole adapter: once a close tap sets it, close taps on every page are
     * ignored while it stays true.
     */
    boolean clickLocked = false;
    /**
     * Scratch reference reused for each decoded asset during a page build, and again by the
     * photo-reset confirmation.
     */
    Bitmap bitmap;
    /**
     * Reassigned on each page build, so it holds the car of the last page built; the listeners
     * read cars.get(position) instead because this field may point at another page by the time
     * they fire.
     */
    CarData car;

    /**
     * The context must be a RootActivityImpl, otherwise the cast below throws ClassCastException
     * when the adapter is created.
     */
    public MyCarDataAdapter(Context con, ArrayList<CarData> Cars) {
        this.context = con;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.cars = Cars;

        // インスタンスの取得
        activity = (RootActivityImpl) con;
        // Captured once and used to turn 1 dp into pixels for the separator thickness.
        metrics = activity.getResources().getDisplayMetrics();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 92% of the pager width, so part of the neighbouring card stays visible
        // beside it.
        return 0.92f;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return v == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Not attached here because the finished view is added with container.addView just before
        // returning.
        View view = this.inflater.inflate(R.layout.custom_mycar_data, container, false);

        final FrameLayout layoutBack = view.findViewById(R.id.frame_backgroup);
        final FrameLayout layoutFrame = view.findViewById(R.id.frame_card_mycar);
        final CardView mycardFrame = view.findViewById(R.id.frame_slide_mycar);
        final ImageView noimageImg = view.findViewById(R.id.img_noimage);

        final FrameLayout documentFrame = view.findViewById(R.id.frame_document);

        final ImageView historyImg = view.findViewById(R.id.img_button_history);
        final ImageView reservationImg = view.findViewById(R.id.img_button_reservation);

        final ImageView closeImg = view.findViewById(R.id.img_button_close);

        // ページ位置をタグに設定
        view.setTag(position);


        String path;
        FrameLayout.LayoutParams prms;

        car = cars.get(position);

        // Pixels per 1 dp, e.g. 3.0 on a 480 dpi screen; the line thickness below is density *
        // scaleRatio / baseScale truncated to int, e.g. 3.0 * 1.0 / 1.0 gives 3 px.
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);

        // 区切り線の太さ(px)
        int lineThickness = (int) (density * activity.getScaleRatio() / activity.baseScale);

        // 1.レイアウト配置
        // 1-1.背景
        FrameLayout.LayoutParams prms_main = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Top gap is 5% of display width, e.g. 54 px on a 1080 px wide screen.
        prms_main.topMargin = (int)(activity.getDisplayWidth() * 0.05);
        layoutBack.setBackgroundColor(Color.rgb(238,238,238));
        layoutBack.setLayoutParams(prms_main);

        // Both wrappers wrap their content in height, so the card grows to fit the
        // margin-positioned children below.
        layoutFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mycardFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // 1-2.車画像
        path = new File(DataManager.getInstance(activity.getApplicationContext()).getImagePath() + "gnote/" + "mycardate_noimage.png").getAbsolutePath();
        // The placeholder is decoded from the downloaded image folder; when scaleRatio is not 1 it
        // is resized by that factor, e.g. 300x200 at 1.5 requests 450x300.
        bitmap = BitmapFactory.decodeFile(path);
        if(activity.getScaleRatio() != 1){
            bitmap = BitmapUtils.resize(bitmap, (bitmap.getWidth() * activity.getScaleRatio()), (bitmap.getHeight() * activity.getScaleRatio()));
        }

        // Photo area height is 59% of display width (637 px at 1080); the first separator uses the
        // same 0.59 top margin so it sits directly under the photo. CENTER_CROP fills the area
        // without distortion.
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (activity.getDisplayWidth() * 0.59));
        noimageImg.setLayoutParams(prms);
        noimageImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        noimageImg.setImageBitmap(bitmap);

        // 保存された画像データ設定
        String strUri = DataManager.getInstance(context).getCarImageUri(car.getCarId());
        // An empty stored string means no photo was chosen, and the placeholder set above stays.
        Uri uri = Uri.parse(strUri);
        if(uri!= null && !uri.toString().equals("")){
            Bitmap setBitmap;
            try
            {
                // A null result (IOException inside loadRotatedBitmap) leaves the placeholder in
                // place; any other exception sets the placeholder again.
                setBitmap = loadRotatedBitmap(uri);
                if(setBitmap != null){
                    noimageImg.setImageBitmap(setBitmap);
                }
            }catch (Exception e){
                noimageImg.setImageBitmap(bitmap);
            }
        }

        // 写真選択
        noimageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity handles picking the image for this CAR_ID; position is the final
                // parameter, so the id always belongs to this page.
                Bundle bundle = new Bundle();
                bundle.putString("CAR_ID", cars.get(position).getCarId());
                activity.sendAction(logTag, "pick_car_image", bundle);
            }
        });

        // 写真リセット
        noimageImg.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Read again at press time because a photo may have been picked after this page
                // was built.
                String strUri = DataManager.getInstance(context).getCarImageUri(cars.get(position).getCarId());
                // The confirmation only appears when a photo is stored.
                if(!strUri.equals(""))
                {
                    String title = activity.getResources().getString(R.string.dialog_confirm_title);
                    String message = activity.getResources().getString(R.string.dialog_confirm_delete);
                    String ok = activity.getResources().getString(R.string.dialog_button_yes);
                    String cancel = activity.getResources().getString(R.string.dialog_button_cancel);

                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Confirming shows the placeholder again and stores "" for the
                                    // car, which the page-build check treats as no photo.
                                    File noImage = new File(DataManager.getInstance(activity.getApplicationContext()).getImagePath() + "gnote/" + "mycardate_noimage.png");
                                    String path = noImage.getAbsolutePath();
                                    bitmap = BitmapFactory.decodeFile(path);
                                    if(activity.getScaleRatio() != 1){
                                        bitmap = BitmapUtils.resize(bitmap, (bitmap.getWidth() * activity.getScaleRatio()), (bitmap.getHeight() * activity.getScaleRatio()));
                                    }
                                    noimageImg.setImageBitmap(bitmap);
                                    DataManager.getInstance(context).setCarImageUri(cars.get(position).getCarId(),"");
                                }
                            })
                            .setNegativeButton(cancel, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Back press and outside taps do not close the dialog, so only the two buttons
                    // can.
                    alertDialog.setCancelable(false);
                    // Consumed, so lifting the finger doesn't also open the picker.
                    return true;
                }
                // Returning false leaves the long press unconsumed, so with no stored photo the
                // click listener still runs when the finger is lifted.
                return false;
            }
        });

        // 1-3.区切り線
        ImageView mycardLine = new ImageView(activity.getApplicationContext());
        // First separator: full card width, lineThickness tall, directly under the photo.
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineThickness);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.59);
        mycardLine.setLayoutParams(prms);
        mycardLine.setBackgroundColor(Color.rgb(211,211,211));
        mycardFrame.addView(mycardLine);

        // 1-4.メーカー項目
        TextView makerName = new TextView(activity.getApplicationContext());
        makerName.setText(activity.getResources().getString(R.string.mycar_data_car_maker));
        makerName.setTextColor(Color.rgb(55,55,55));
        // setTextSize(float) is in sp, so 14 * scaleRatio gives e.g. 21 sp at ratio 1.5; every row
        // uses this size.
        makerName.setTextSize(activity.getScaleRatio() * 14);

        // Each label and its value share one top margin: the label sits 5% in from the left, the
        // value is right-aligned 3.5% in from the right. Rows step by 0.09 of display width: text
        // 0.02 below a separator, next separator 0.07 below the text.
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.61);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.05);
        makerName.setLayoutParams(prms);
        mycardFrame.addView(makerName);

        // 1-5.メーカー値
        TextView makerValue = new TextView(activity.getApplicationContext());
        makerValue.setText(car.getMaker());
        makerValue.setTextColor(Color.rgb(55,55,55));
        makerValue.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Gravity.RIGHT places the value against the right edge, opposite its label.
        prms.gravity = Gravity.RIGHT;
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.61);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        makerValue.setLayoutParams(prms);
        mycardFrame.addView(makerValue);

        // 1-6.区切り線
        ImageView mycardLine2 = new ImageView(activity.getApplicationContext());
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineThickness);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.68);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.035);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycardLine2.setLayoutParams(prms);
        // Dotted separators are inset 3.5% on both sides, unlike the full-width line under the
        // photo.
        mycardLine2.setBackground(activity.getResources().getDrawable(R.drawable.mycar_view_dotline));
        mycardFrame.addView(mycardLine2);

        // 1-7.車名項目
        TextView mycarName = new TextView(activity.getApplicationContext());
        mycarName.setText(activity.getResources().getString(R.string.mycar_data_car_name));
        mycarName.setTextColor(Color.rgb(55,55,55));
        mycarName.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.7);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.05);
        mycarName.setLayoutParams(prms);
        mycardFrame.addView(mycarName);

        // 1-8.車名値
        TextView mycarValue = new TextView(activity.getApplicationContext());
        mycarValue.setText(car.getCarName());
        mycarValue.setTextColor(Color.rgb(55,55,55));
        mycarValue.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.gravity = Gravity.RIGHT;
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.7);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycarValue.setLayoutParams(prms);
        mycardFrame.addView(mycarValue);

        // 1-9.区切り線
        ImageView mycardLine3 = new ImageView(activity.getApplicationContext());
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineThickness);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.77);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.035);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycardLine3.setLayoutParams(prms);
        mycardLine3.setBackground(activity.getResources().getDrawable(R.drawable.mycar_view_dotline));
        mycardFrame.addView(mycardLine3);

        // 1-10.車登録項目
        TextView mycarDate = new TextView(activity.getApplicationContext());
        mycarDate.setText(activity.getResources().getString(R.string.mycar_data_regis_fisrt_date));
        mycarDate.setTextColor(Color.rgb(55,55,55));
        mycarDate.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.79);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.05);
        mycarDate.setLayoutParams(prms);
        mycardFrame.addView(mycarDate);

        // 1-11.車登録値
        TextView mycarDateValue = new TextView(activity.getApplicationContext());
        mycarDateValue.setText(car.getFirstRegistrationDate());
        mycarDateValue.setTextColor(Color.rgb(55,55,55));
        mycarDateValue.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.gravity = Gravity.RIGHT;
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.79);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycarDateValue.setLayoutParams(prms);
        mycardFrame.addView(mycarDateValue);

        // 1-12.区切り線
        ImageView mycardLine4 = new ImageView(activity.getApplicationContext());
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineThickness);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.86);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.035);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycardLine4.setLayoutParams(prms);
        mycardLine4.setBackground(activity.getResources().getDrawable(R.drawable.mycar_view_dotline));
        mycardFrame.addView(mycardLine4);

        // 1-13.車ナンバー項目
        TextView mycarNumber = new TextView(activity.getApplicationContext());
        mycarNumber.setText(activity.getResources().getString(R.string.mycar_data_car_number));
        mycarNumber.setTextColor(Color.rgb(55,55,55));
        mycarNumber.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.88);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.05);
        mycarNumber.setLayoutParams(prms);
        mycardFrame.addView(mycarNumber);

        // 1-14.車ナンバー値
        TextView mycarNumberValue = new TextView(activity.getApplicationContext());
        mycarNumberValue.setText(car.getCarNumber());
        mycarNumberValue.setTextColor(Color.rgb(55,55,55));
        mycarNumberValue.setTextSize(activity.getScaleRatio() * 14);

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prms.gravity = Gravity.RIGHT;
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.88);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        mycarNumberValue.setLayoutParams(prms);
        mycardFrame.addView(mycarNumberValue);

        // 2.車検書表示
        // 2-1.車検枠
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (activity.getDisplayWidth() * 0.11));
        // The banner spans 0.96 to 1.07 of display width (1036 to 1155 px at 1080), just above the
        // buttons placed at 1.1.
        prms.topMargin = (int) (activity.getDisplayWidth() * 0.96);
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.035);
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        documentFrame.setLayoutParams(prms);
        documentFrame.setBackground(activity.getResources().getDrawable(R.drawable.border_mycar_document));

        // 2-2.車検表示
        TextView documentTxt = new TextView(activity.getApplicationContext());
        // Year, month and day are joined as returned by CarData with Japanese date suffixes;
        // nothing pads or validates them.
        documentTxt.setText("車検満了日  " + car.getInspectionYear() + "年" + car.getInspectionMonth() + "月" + car.getInspectionDay() + "日");
        documentTxt.setTextColor(Color.rgb(218, 44, 45));
        documentTxt.setTypeface(null, Typeface.BOLD);
        documentTxt.setTextSize(14 * activity.getScaleRatio());

        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centered both ways inside the banner frame.
        prms.gravity = Gravity.CENTER;
        documentTxt.setLayoutParams(prms);
        documentFrame.addView(documentTxt);

        // 3.履歴表示
        path = new File(DataManager.getInstance(activity.getApplicationContext()).getImagePath() + "gnote/" + "mycardate_button_history.png").getAbsolutePath();
        bitmap = BitmapFactory.decodeFile(path);
        if(activity.getScaleRatio() != 1){
            bitmap = BitmapUtils.resize(bitmap, (bitmap.getWidth() * activity.getScaleRatio()), (bitmap.getHeight() * activity.getScaleRatio()));
        }
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        prms.gravity = Gravity.BOTTOM|Gravity.LEFT;
        prms.leftMargin = (int) (activity.getDisplayWidth() * 0.035);
        // The 1.1 top margin puts the button below the banner; the bottom margin leaves space
        // under it, since the card wraps its content.
        prms.topMargin = (int) (activity.getDisplayWidth() * 1.1);
        prms.bottomMargin = (int) (activity.getDisplayWidth() * 0.04);

        historyImg.setLayoutParams(prms);
        historyImg.setImageBitmap(bitmap);

        // 3-1.履歴リスナー設定
        historyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The car id and POSITION both come from the position this page was built for.
                bundle.putString("CAR_ID", cars.get(position).getCarId());
                bundle.putInt("POSITION", position);
                // Navigates to the car history screen with CAR_ID and POSITION.
                activity.moveScreen(logTag, "move_history_car", bundle);
            }
        });

        // 4.予約
        path = new File(DataManager.getInstance(activity.getApplicationContext()).getImagePath() + "gnote/" + "mycardate_button_reservation.png").getAbsolutePath();
        bitmap = BitmapFactory.decodeFile(path);
        if(activity.getScaleRatio() != 1){
            bitmap = BitmapUtils.resize(bitmap, (bitmap.getWidth() * activity.getScaleRatio()), (bitmap.getHeight() * activity.getScaleRatio()));
        }
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        prms.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        prms.rightMargin = (int) (activity.getDisplayWidth() * 0.035);
        prms.topMargin = (int) (activity.getDisplayWidth() * 1.1);
        prms.bottomMargin = (int) (activity.getDisplayWidth() * 0.04);
        reservationImg.setLayoutParams(prms);
        reservationImg.setImageBitmap(bitmap);

        // 4-1.予約リスナー設定
        reservationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri;
                // 予約URL生成
                final String gnote_url;
                // Only an exact match with this server URL selects the _honban URL resource; any
                // other configured server selects the _test resource.
                if(!AppConfig.getInstance().getServerUrl().equals("https://api.server.example/")) {
                    gnote_url = activity.getResources().getString(R.string.mycar_reservation_url_test);
                }else{
                    gnote_url = activity.getResources().getString(R.string.mycar_reservation_url_honban);
                }
                // The member id (read from the static RootActivityImpl.memberInfo) and this page's
                // car id are appended as members and cars query parameters exactly as they are.
                uri = gnote_url + "/?members=" + RootActivityImpl.memberInfo.getMemberId() + "&cars=" + cars.get(position).getCarId();
                activity.openUrl(uri);
            }
        });

        // 4.閉じるボタン
        path = new File(DataManager.getInstance(activity.getApplicationContext()).getCommonImagePath() + "beacon/" + "pop_close.png").getAbsolutePath();
        // The close icon comes from the common image folder, not the per-app one used above, and
        // gets the same scale rule.
        bitmap = BitmapFactory.decodeFile(path);

        if (activity.getScaleRatio() != 1)
        {
            bitmap = BitmapUtils.resize(bitmap, (bitmap.getWidth() * activity.getScaleRatio()), (bitmap.getHeight() * activity.getScaleRatio()));
        }
        // 4-1.閉じるボタン設定
        prms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the card's top-right corner.
        prms.gravity = Gravity.TOP | Gravity.RIGHT;
        closeImg.setLayoutParams(prms);
        closeImg.setImageBitmap(bitmap);

        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 多重防止
                if (!clickLocked)
                {
                    // The lock is set before the dialog is shown, so a quick double tap opens only
                    // one dialog.
                    clickLocked = true;

                    Bundle bundle = new Bundle();
                    // This key is lowercase car_id, unlike the CAR_ID key used by the other
                    // actions; the dialog receives it as its arguments.
                    bundle.putString("car_id", cars.get(position).getCarId());
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    dialog = MyCarDialogFragment.newInstance();
                    dialog.setArguments(bundle);
                    dialog.show(fragmentTransaction, "Tag");
                }
            }
        });

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(view);

        // 生成したViewをクラス内SparseArrayに登録
        views.put(position, view);

        return view;
    }

    // ページ破棄時にViewを外し、登録を解除する
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem for this position.
        View view = (View)object;
        container.removeView(view);
        // Removes the tracking entry so views only holds live pages.
        views.remove(position);
    }

    // 常に再描画の対象とする
    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged makes the pager destroy and re-create all pages instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    /**
     * 保存された選択画像を、MediaStoreに設定された回転角で補正した画像を取得する。
     *
     * @param uri 選択画像が保存されたUri
     * @return 補正後のBitmap
     */
    private Bitmap loadRotatedBitmap(Uri uri)
    {
        // Loads the full image, reads its rotation from the media store, and returns a copy
        // rotated by that angle; on IOException it returns null, and the caller keeps the
        // placeholder.
        try
        {
            Bitmap orgBmp;
            Bitmap tmpBmp = null;
            orgBmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            // Asks the content resolver for only the ORIENTATION column of this image.
            Cursor cur = activity.getApplicationContext().getContentResolver().query(uri, orientationColumn, null, null, null);
            // Stays 0 (no rotation) when the query returns no cursor or no row.
            int orientation = 0;
            if (cur != null && cur.moveToFirst())
            {
                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            }
            if (cur != null)
            {
                cur.close();
            }
            Matrix matrix = new Matrix();
            // Rotates by the stored angle, e.g. 90 turns a 4000x3000 image into 3000x4000; 0
            // leaves it unrotated.
            matrix.postRotate(orientation);

            // Filtering smooths the rotated pixels. createBitmap may return the source bitmap
            // itself when nothing changes, so the original is recycled only when a different
            // object or a different size shows a new bitmap was made; recycling the same object
            // would break the returned image.
            tmpBmp = Bitmap.createBitmap(orgBmp, 0, 0, orgBmp.getWidth(), orgBmp.getHeight(), matrix, true);
            if (orgBmp.hashCode() != tmpBmp.hashCode() ||
                orgBmp.getWidth() != tmpBmp.getWidth() || orgBmp.getHeight() != tmpBmp.getHeight())
            {
                orgBmp.recycle();
                // Asks the runtime to reclaim memory now that the large original bitmap is no
                // longer used.
                System.gc();
            }

            return tmpBmp;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return null;
    }

}
