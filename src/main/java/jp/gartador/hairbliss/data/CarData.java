/*
 * Copies one stored car's JSON fields into strings once, at construction, and exposes them
 * read-only. The inspection date is kept as separate year, month and day strings, and nothing here
 * checks or converts them.
 */
package jp.gartador.hairbliss.data;

import org.json.JSONObject;

/**
 * One of the member's cars, as stored by DataManager.
 */
public class CarData {

    private String carId;
    private String maker;
    private String carName;
    private String firstRegistrationDate;
    private String carNumber;
    private String inspectionYear;
    private String inspectionMonth;
    private String inspectionDay;

    /**
     * optString yields an empty string for a missing key, so a car without car_number holds ""
     * rather than null; a null json throws.
     */
    public CarData(JSONObject json) {
        carId = json.optString("car_id");
        maker = json.optString("maker");
        carName = json.optString("car_name");
        firstRegistrationDate = json.optString("first_registration_date");
        carNumber = json.optString("car_number");
        inspectionYear = json.optString("inspection_year");
        inspectionMonth = json.optString("inspection_month");
        inspectionDay = json.optString("inspection_day");
    }

    public String getCarId() {
        return carId;
    }

    public String getMaker() {
        return maker;
    }

    public String getCarName() {
        return carName;
    }

    public String getFirstRegistrationDate() {
        return firstRegistrationDate;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getInspectionYear() {
        return inspectionYear;
    }

    public String getInspectionMonth() {
        return inspectionMonth;
    }

    public String getInspectionDay() {
        return inspectionDay;
    }
}
