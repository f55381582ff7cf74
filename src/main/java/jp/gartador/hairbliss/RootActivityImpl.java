/*
 * Hosts the screens in the content area and carries out what they ask. onCreate sets the server
 * URL, builds memberInfo from the stored member id and shows MyCarFragment. sendAction starts the
 * image picker, and onActivityResult stores the picked Uri for that car and reloads the cards.
 * moveScreen stacks the history screen over the cards. The car being picked for is held in
 * pickCarId between those two calls.
 */
package jp.gartador.hairbliss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import jp.gartador.hairbliss.data.AppConfig;
import jp.gartador.hairbliss.data.MemberInfo;
import jp.gartador.hairbliss.fragment.i.MyCarFragment;
import jp.gartador.hairbliss.fragment.i.MyCarHistoryFragment;
import jp.gartador.hairbliss.manager.DataManager;

/**
 * The app's only activity: shows the my-car cards and carries out the actions the screens ask
 * for.
 */
public class RootActivityImpl extends FragmentActivity {

    // 画像素材の基準画面幅(px)
    private static final int BASE_WIDTH = 720;
    private static final int REQUEST_PICK_CAR_IMAGE = 1;

    public static MemberInfo memberInfo;

    // 画像素材の基準画面の密度
    public float baseScale = 2.0f;

    public MyCarFragment myCarFragment;

    // 画像選択中の車ID
    private String pickCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the fragment is created, so code reading the server URL sees the resource
        // value rather than the empty default.
        AppConfig.getInstance().setServerUrl(getString(R.string.server_url));
        memberInfo = new MemberInfo(DataManager.getInstance(this).getMemberId());

        myCarFragment = new MyCarFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, myCarFragment)
                .commit();
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Scale from the 720 px base art to this screen: for example, a 1080 px wide display gives
     * 1080 / 720 = 1.5.
     */
    public float getScaleRatio() {
        return (float) getDisplayWidth() / BASE_WIDTH;
    }

    public void sendAction(String logTag, String action, Bundle bundle) {
        Log.d(logTag, action);
        // Only this action is handled, and any other is just logged. bundle must be non-null and
        // carry CAR_ID, which is kept until the picker's result arrives.
        if (action.equals("pick_car_image")) {
            pickCarId = bundle.getString("CAR_ID");
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_CAR_IMAGE);
        }
    }

    public void moveScreen(String logTag, String action, Bundle bundle) {
        Log.d(logTag, action);
        if (action.equals("move_history_car")) {
            MyCarHistoryFragment fragment = new MyCarHistoryFragment();
            // The bundle becomes the history screen's arguments, so it must carry CAR_ID;
            // addToBackStack lets back return to the cards.
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the stored Uri as it was.
        if (requestCode == REQUEST_PICK_CAR_IMAGE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            DataManager.getInstance(this).setCarImageUri(pickCarId, data.getData().toString());
            myCarFragment.reload();
        }
    }
}
