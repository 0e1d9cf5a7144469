/*
 * Holds a user profile as deserialised by Gson, with the JSON keys taken from the SerializedName
 * annotations; fields without one, such as the weight-watchers token and the image path, use their
 * own field names. Birth date and height are stored as strings and parsed on each read.
 * olderThan18 expects month/day/year without zero padding, the age and birth-part getters use
 * MM/dd/yyyy, and height is read as centimetres. The unit string, one of the three constants,
 * decides how height is formatted and which of isMetric, isImperial and isStone is true.
 */
package com.selvevel.models;

import android.text.TextUtils;

import com.selvevel.base.BaseResponse;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.UnitsUtils;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class User extends BaseResponse {
    // User's unit system
    public static final String IMPERIAL = "IMPERIAL";
    public static final String METRIC = "METRIC";
    public static final String STONE = "STONE";

    /**
     * A plain flag with accessors; nothing in this class reads it.
     */
    private boolean isLoggedOut;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("user_name")
    private String username;

    @SerializedName("user_email")
    private String email;

    @SerializedName("user_dob")
    private String birthDate;

    @SerializedName("user_gender")
    private String gender;

    /**
     * Kept as text: getHeight parses it, and setHeight writes it back with String.valueOf, so 170f
     * is stored as "170.0".
     */
    @SerializedName("user_height")
    private String height;

    @SerializedName("user_profile_image")
    private String profileImage;

    @SerializedName("user_unit")
    private String unit;

    private String imagePath;

    public boolean isLoggedOut() {
        return isLoggedOut;
    }

    public void setLoggedOut(boolean isLoggedOut) {
        this.isLoggedOut = isLoggedOut;
    }

    @SerializedName("user_token")
    private String userToken;

    private String weightWatchersToken;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    //region Email
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    //endregion

    //region BirthDate
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean birthDateIsSet() {
        // Any non-empty text counts as set, even text that will not parse as a date.
        return birthDate != null && !birthDate.isEmpty();
    }
    //endregion

    @SuppressWarnings("SimpleDateFormat, LoggerInitializedWithForeignClass")
    public boolean olderThan18() {
        if (birthDate != null && !birthDate.isEmpty()) {
            // Month and day may have one or two digits, as in "3/5/1990".
            SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy", Locale.US);
            Date date;
            try {
                date = format.parse(birthDate);
                Calendar eighteenYearsAgo = Calendar.getInstance();
                Date currentDate = new Date();
                eighteenYearsAgo.setTime(currentDate);
                // The cutoff keeps the current time of day, while the parsed birth date falls at
                // midnight. So someone born on this day 18 years ago already counts as older than
                // 18.
                eighteenYearsAgo.add(Calendar.YEAR, -18);

                return date.before(eighteenYearsAgo.getTime());
            } catch (ParseException e) {
                LogUtils.d("Selvevel", "Date parse error: " + e);
            }
        }

        // Reached for a null, empty or unparsable birth date.
        return false;
    }

    //region Gender
    public String getGenderString() {
        return gender;
    }

    public boolean genderIsSet() {
        return gender != null && !gender.isEmpty();
    }

    public boolean isMale() {
        // Exact match on "M"; any other value, including a lowercase "m", reads as not male.
        return gender != null && gender.equals("M");
    }

    public void setMale(boolean isMale) {
        gender = isMale ? "M" : "F";
    }
    //endregion

    //region Height
    public float getHeight() {
        if (!TextUtils.isEmpty(height)) {
            // A null or empty height gives 0 instead of being parsed.
            return Float.parseFloat(height);
        }
        return 0;
    }

    public void setHeight(float height) {
        this.height = String.valueOf(height);
    }
    //endregion

    //region Profile Image
    public String getProfileImage() {
        return this.profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
    //endregion

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getWeightWatchersToken() {
        return weightWatchersToken;
    }

    public void setWeightWatchersToken(String weightWatchersToken) {
        this.weightWatchersToken = weightWatchersToken;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isMetric() {
        // An exact, case-sensitive comparison with the constant; unit must be set before this is
        // called.
        return unit.equals(METRIC);
    }

    public boolean isImperial() {
        return unit.equals(IMPERIAL);
    }

    public boolean isStone() {
        return unit.equals(STONE);
    }

    /**
     * Decodes URL-encoded UTF-8, e.g. "a%20b" or "a+b" becomes "a b". A null username, or one
     * that is not encoded, such as "100%", is returned unchanged.
     */
    public String getName() {
        try {
            return URLDecoder.decode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return username;
        } catch (NullPointerException npe) {
            return username;
        } catch (IllegalArgumentException notEncoded) {
            return username;
        }
    }

    public void setName(String name) {
        this.username = name;
    }

    public String getHeightString() {
        float rawHeight = getHeight();

        String formattedHeight;
        if (isMetric()) {
            // Height is taken as centimetres: 175 gives "1.75m", with the decimal separator of the
            // default locale.
            formattedHeight = String.format(Locale.getDefault(), "%.2fm", rawHeight / 100.0);
        } else {
            // Both the imperial and stone units show height in feet and inches.
            formattedHeight = UnitsUtils.centimetersToFeetAndInches(rawHeight);
        }

        return formattedHeight;
    }

    @SuppressWarnings("SimpleDateFormat")
    public int getAge() {
        // The MM/dd/yyyy pattern is shared with the three birth-part getters below; if parsing
        // fails, the result stays 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        int age = 0;

        try {
            Date date = dateFormat.parse(birthDate);
            Calendar currentDate = Calendar.getInstance();
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTime(date);

            // Takes the year difference, then subtracts one if this year's birthday is still
            // ahead. Someone born on the 20th of this month 30 years ago gets 30 on the 5th, then
            // 29 after the day check.
            age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
            if (birthDate.get(Calendar.MONTH) > currentDate.get(Calendar.MONTH)) {
                age--;
            } else if (currentDate.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)) {
                if (birthDate.get(Calendar.DAY_OF_MONTH) > currentDate.get(Calendar.DAY_OF_MONTH)) {
                    age--;
                }
            }
        } catch (ParseException e) {
            // The exception is printed and swallowed, so callers get 0 rather than an exception.
            e.printStackTrace();
        }

        return age;
    }

    @SuppressWarnings("SimpleDateFormat")
    public int getYearOfBirth() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        int year = 0;

        try {
            Date date = dateFormat.parse(birthDate);
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(date);

            // The result is 0 only when parsing fails.
            year = birthCalendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return year;
    }

    @SuppressWarnings("SimpleDateFormat")
    public int getMonthOfBirth() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        int month = 0;

        try {
            Date date = dateFormat.parse(birthDate);
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(date);

            // Calendar.MONTH is zero-based, so January returns 0, the same value as a parse
            // failure.
            month = birthCalendar.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return month;
    }

    @SuppressWarnings("SimpleDateFormat")
    public int getDayOfBirth() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        int day = 0;

        try {
            Date date = dateFormat.parse(birthDate);
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(date);

            // Ranges from 1 to 31; 0 comes only from a parse failure.
            day = birthCalendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    public String getUnit() {
        return unit;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return this.imagePath;
    }

}
