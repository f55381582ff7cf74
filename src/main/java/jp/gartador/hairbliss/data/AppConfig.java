/*
 * Holds settings in one eagerly created instance. serverUrl is empty until
 * RootActivityImpl.onCreate sets it from resources, and it can be changed at any time after that.
 */
package jp.gartador.hairbliss.data;

/**
 * The app's settings, read from resources when the app starts.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private String serverUrl = "";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
