/*
 * Holds an outcome as an immutable code and message, plus mutable playable, rewarded and detail
 * fields. The codes are 0 success, 1 reward video not verified, 2 play failed and 3 no ad. Codes
 * 5, 4 and 6 come from load errors with codes 10, 11 and 2, and they keep the error's own message.
 */
package android.shadow.branch;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

public class AdResult {

    /**
     * These shared instances have mutable public fields, so a write to playable, rewarded or
     * detail on them is seen by every holder of the constant.
     */
    public static final AdResult SUCCESS = new AdResult();
    public static final AdResult NO_AD = new AdResult(3, "no ad");

    public final int code;
    public final String message;

    public boolean playable;
    public boolean rewarded;
    public String detail;

    public AdResult() {
        code = 0;
        message = "success";
    }

    public AdResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdResult(RewardVideoResult result) {
        if (result.isVerified()) {
            code = 0;
            message = "success";
        } else {
            code = 1;
            message = "video not verified";
        }
    }

    public AdResult(RewardVideoError error) {
        code = 2;
        message = "video play failed";
    }

    /**
     * Example: an error with code 11 gives code 4 and that error's message. A null error or any
     * unlisted code, such as 7, becomes code 3 "no ad".
     */
    public AdResult(LoadMaterialError error) {
        if (error == null) {
            code = 3;
            message = "no ad";
        } else if (error.getCode() == 10) {
            code = 5;
            message = error.getMessage();
        } else if (error.getCode() == 11) {
            code = 4;
            message = error.getMessage();
        } else if (error.getCode() == 2) {
            code = 6;
            message = error.getMessage();
        } else {
            code = 3;
            message = "no ad";
        }
    }

}
