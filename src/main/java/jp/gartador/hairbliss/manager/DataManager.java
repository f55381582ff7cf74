/*
 * Keeps all app data in the "hairbliss" SharedPreferences: the member id, the cars as one JSON
 * array string, and one picked image Uri per car under a key built from the car id. Each read
 * parses the stored string afresh through loadCars. Each write replaces the whole value with
 * apply, so later reads in the process see it at once. Creating an instance also copies two asset
 * folders into the files dir.
 */
package jp.gartador.hairbliss.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.gartador.hairbliss.data.CarData;

/**
 * The app's stored data (member id, cars with their history, each car's picked image) in its
 * SharedPreferences, and the image files that the screens read from the files dir.
 */
public class DataManager {

    private static final String TAG = "DataManager";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_CARS = "cars";
    private static final String KEY_CAR_IMAGE_URI = "car_image_uri_";

    private static DataManager instance;

    private Context context;
    private SharedPreferences prefs;

    /**
     * The copy runs on every new instance but skips files already present, so a file from an
     * earlier copy is never replaced, even if the asset changed.
     */
    private DataManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("hairbliss", Context.MODE_PRIVATE);

        // 画像ファイルを assets から配置する
        copyAssets("gnote", getImagePath());
        copyAssets("beacon", getCommonImagePath());
    }

    public static synchronized DataManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is made when the application context differs from the one held, as in
        // each Robolectric test, which starts a new application.
        if (instance == null || instance.context != app) {
            instance = new DataManager(app);
        }
        return instance;
    }

    public String getImagePath() {
        return context.getFilesDir().getAbsolutePath() + "/image/";
    }

    public String getCommonImagePath() {
        return context.getFilesDir().getAbsolutePath() + "/common/";
    }

    public String getMemberId() {
        return prefs.getString(KEY_MEMBER_ID, "");
    }

    public void setMemberId(String memberId) {
        prefs.edit().putString(KEY_MEMBER_ID, memberId).apply();
    }

    // 選択された車画像のUri、未選択は ""
    public String getCarImageUri(String carId) {
        // The key joins the prefix and the id, so car C2 uses car_image_uri_C2 and each car's
        // image is stored separately.
        return prefs.getString(KEY_CAR_IMAGE_URI + carId, "");
    }

    public void setCarImageUri(String carId, String uri) {
        prefs.edit().putString(KEY_CAR_IMAGE_URI + carId, uri).apply();
    }

    public void setCars(JSONArray cars) {
        prefs.edit().putString(KEY_CARS, cars.toString()).apply();
    }

    public ArrayList<CarData> getCars() {
        ArrayList<CarData> cars = new ArrayList<>();
        JSONArray array = loadCars();
        for (int i = 0; i < array.length(); i++) {
            cars.add(new CarData(array.optJSONObject(i)));
        }
        return cars;
    }

    /**
     * Rewrites the stored array without every entry whose car_id equals carId, so duplicates all
     * go and an unknown id saves the array unchanged.
     */
    public void removeCar(String carId) {
        JSONArray array = loadCars();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (!carId.equals(array.optJSONObject(i).optString("car_id"))) {
                rest.put(array.optJSONObject(i));
            }
        }
        setCars(rest);
    }

    // 車の履歴(date, content)、無ければ空
    public JSONArray getCarHistory(String carId) {
        // Only the first car with a matching car_id is used. The returned array comes from a fresh
        // parse, so changing it does not change storage.
        JSONArray array = loadCars();
        for (int i = 0; i < array.length(); i++) {
            JSONObject car = array.optJSONObject(i);
            if (carId.equals(car.optString("car_id"))) {
                JSONArray history = car.optJSONArray("history");
                return history != null ? history : new JSONArray();
            }
        }
        return new JSONArray();
    }

    private JSONArray loadCars() {
        try {
            // With nothing stored, the default "[]" gives an empty array; an unreadable value is
            // logged and also read as empty.
            return new JSONArray(prefs.getString(KEY_CARS, "[]"));
        } catch (JSONException e) {
            Log.e(TAG, "stored cars unreadable", e);
            return new JSONArray();
        }
    }

    private void copyAssets(String dir, String toPath) {
        try {
            for (String name : context.getAssets().list(dir)) {
                // The destination is toPath plus the folder and the name, for example
                // files/image/gnote/<name> for the gnote folder.
                File file = new File(toPath + dir + "/" + name);
                if (file.exists()) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(dir + "/" + name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException stops the rest of that folder's copy; files already written stay.
            Log.e(TAG, "copy of " + dir + " failed", e);
        }
    }
}
