/*
 * Defines string constants used as keys, plus a constructor that hands an Activity to OSettings;
 * the class adds no behaviour of its own.
 */
package sigma.ridhi.microfinance.Extra;

import android.app.Activity;

public final class AppSettings extends OSettings {

    public static final String PREFS_MAIN_FILE   = "PREFS_MRNMRSEKART_FILE";
    public static final String UserId            = "UserId";
    public static final String UserName          = "UserName";
    public static final String SponsorId         = "SponsorId";
    public static final String Name              = "Name";
    public static final String RankPost          = "RankPost";
    public static final String dob               = "dob";
    public static final String gender            = "gender";
    public static final String fathername        = "fathername";
    public static final String email             = "email";
    public static final String mobile            = "mobile";
    public static final String address           = "address";
    public static final String city              = "city";
    public static final String state             = "state";
    public static final String Photo             = "Photo";
    public static final String bankname          = "bankname";
    public static final String ifsccode          = "ifsccode";
    /**
     * Name and name, like Email and email, differ only by case, so they are distinct keys, and
     * mixing them up targets a different entry.
     */
    public static final String name              = "name";
    public static final String Email             = "Email";
    public static final String GroupName         = "GroupName";
    /**
     * These keys are static but not final, so any assignment elsewhere changes the key every later
     * use sees.
     */
    public static String Role                    = "Role";
    public static String AccHolderName           = "AccHolderName";
    public static String AadhaarNo               = "AadhaarNo";

    public static String NomineeRelation           = "NomineeRelation";
    public static String NomineeAge               = "NomineeAge";
    public static String NomineeName               = "NomineeName";

    public static String checkedby               = "checkedby";


    /**
     * Only forwards the activity to the OSettings constructor.
     */
    public AppSettings(Activity activity) {
        super(activity);
    }

}
