package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One student account of the replacement backend. Test code may read and set the public fields directly;
 * the gate fields (studyMinutes, questionAllowance, coupons, vip, money) are never granted by the server itself.
 */
public class User {
    /** The id string; the app sends it back as uid (UserId == UserIdStr == id). */
    public String id;
    public String mobile = "";
    public String password = "";
    public String email = "";
    public String userName = "";
    public int sex;
    /** Avatar: a path relative to the file URL (from the upload) or an absolute URL. */
    public String head = "";

    public int provinceId;
    public String provinceName = "";
    public int cityId;
    public String cityName = "";
    public int districtId;
    public String districtName = "";
    public int periodId;
    public int gradeId;
    public int schoolId;
    public int classId;
    public String joinYear = "";
    public String schoolNo = "";
    public String studentCode = "";

    /** 0 = just registered, 2 = grade/school bound (the app then counts as signed in). */
    public int step;
    /** 1 = "new term, update your profile" prompt at the next sign-in. */
    public int isUpgrade;
    public int isBeta;

    /** Per-subject scores: SubjectId -> score text. */
    public final Map<String, String> scores = new LinkedHashMap<String, String>();
    public boolean scoresWritten;

    public String yxAccid = "";
    public String yxToken = "";
    public String txAccount = "";
    public String userSig = "";
    public String deviceToken = "";

    // ---- gates (test code sets these; the server only consumes them) ----
    /** Remaining whiteboard study time in minutes (Board/VerifyDuration, Common/GetAllCard). */
    public int studyMinutes;
    /** Questions the user may still ask (Common/CanQuestion, Question/Save). */
    public int questionAllowance;
    /** Booking cards (Student/OrderQuestion/Create consumes one, Cancel returns it). */
    public int coupons;
    /** 1 = VIP (paid live courses open; GetProducts/GetAllCard isVip). */
    public int vip;
    /** Balance for expert appointments (pw/money/getmoney, pw/appointment/stuappointment). */
    public double money;
    /** Points (Student/Integration/GetList). */
    public int points;

    /** Teacher user ids the user follows. */
    public final Set<Integer> followedTeachers = new LinkedHashSet<Integer>();
    /** Library question ids the user collected. */
    public final Set<Integer> collectedQuestions = new LinkedHashSet<Integer>();
    /** Live course ids the user joined. */
    public final Set<Integer> joinedCourses = new LinkedHashSet<Integer>();
    /** Length in seconds of the user's last whiteboard session. */
    public int lastBoardSeconds;
    /** Feedback texts the user submitted (System/SubmitOpinion). */
    public final List<String> opinions = new ArrayList<String>();
    public long createdAt = System.currentTimeMillis();

    @Override
    public String toString() {
        return "User{" + id + ", " + mobile + ", " + userName + "}";
    }
}
