/*
 * Holds the HTTP endpoint strings the student client calls, as constants in one class with no
 * methods. A few entries are complete URLs that carry their own scheme and host. Most are paths
 * starting with a slash, which need a base address put in front before use. The paths fall into
 * groups by their first segment, such as /Student, /Common, /Order, /Question or /pw, which splits
 * the table by area of the service.
 */
package com.garlaria.question.question_student.networkutil.connection;

/**
 * Nothing here builds or checks a URL. A final String field with a literal value is a compile-time
 * constant, so it is inlined into callers, and code that reads it must be rebuilt after an edit.
 */
public class RequestUrl {
    /**
     * Absolute URL, unlike the path entries further down, so it must not get a second host put in
     * front of it.
     */
    public static final String APPVERSION = "http://manage.service.example/AppVersion/Get";//版本更新
    /**
     * Base address with no trailing slash. Joining it to a path such as Question_List gives
     * exactly one slash between host and path, while a path that lost its leading slash would run
     * straight into the host name.
     */
    public static final String USER_HOST1 = "http://api.service.example";
    /**
     * Absolute URL on a different host from USER_HOST1, so it does not go through whatever base
     * the relative paths are joined to.
     */
    public static final String News_Get = "http://192.168.5.151:8007/News/Get";//获取通知详情
    /**
     * Field names and path text are used exactly as spelled, because a path string has to match
     * the server route character for character.
     */
    public static final String SEND_VERiIFYCODE = "http://api.service.example/Account/RegisterVerifyCode";

    /**
     * The relative constant VerifyCode further down holds this same /Account/VerifyCodeByName
     * path, so a route change has to be made in both places.
     */
    public static final String VerifyCodeByName = "http://api.service.example/Account/VerifyCodeByName";
    public static final String FORGET_PWD_SEND_VERiIFYCODE = "http://api.service.example/Account/ForgetPassWrodVerifyCode";
    public static final String ForgetPwd = "http://api.service.example/Account/ForgetPassWrod";

    public static final String REGISTER = "http://api.service.example/Account/Register";
    /**
     * Unlike its neighbours, this field and GETFILE_PARAMS are not final. Code can reassign them
     * at runtime, they are not inlined as constants, and every read sees the current value.
     */
    public static String SUBMIT_SUGGESSTION = "/System/SubmitOpinion";//提交建议
    public static String GETFILE_PARAMS = "/FileService/GetParams";//获取上传图片的参数

    /**
     * QUESTION_LOGIN further down holds the same /login/StudentLogin path in relative form.
     */
    public static final String LOGIN = "http://api.service.example/login/StudentLogin";
    public static final String AddQuestionCollect = "/Student/Collect/AddQuestionCollect";//收藏问题
    public static final String DeleteQuestionCollect = "/Student/Collect/DeleteQuestionCollect";//取消收藏问题
    public static final String GetListPage = "/Student/Collect/GetListPage";//获取收藏列表
    public static final String HasNews_GetList = "/Student/News/GetList";//消息列表
    public static final String DeletePost = "/Student/News/DeletePost";//删除通知
    public static final String NewsHasNewsV2 = "/Student/News/HasNewsV2";//是否有消息
    public static final String NewsGetSysNotice = "/Student/News/GetSysNotice";//查询未读的系统通知
    public static final String GetInfo = "/Student/MyInfos/GetInfo";//个人信息
    public static final String UpdateStudentScores = "/Student/MyInfos/UpdateStudentScores";//更新学生得分
    public static final String SaveComment = "/Question/SSaveComment";//更新提问评论
    public static final String GetProducts = "/Order/GetProducts";//获取产品
    public static final String MyUsingDesc = "/Order/MyUsingDesc";
    public static final String WePayCreateOrder = "/Order/WePayCreateOrder";//微信支付

    public static final String PRIZE_GETLIST = "/Prize/GetList";//获取我的奖励
    public static final String GETINTERATION = "/Student/Integration/GetList";//获取积分明细
    public static final String GET_TEACHER_DETAIL = "/Student/TeacherDesc/GetInfo";//获取老师详细信息
    public static final String GetTeacherListGetByYxId = "/Student/TeacherDesc/GetByYxId";//获取老师直播课上课详细信息

    public static final String GetLibrarySubjects = "/Common/GetLibrarySubjects";//根据阶段获取对应的科目

    public static final String OrderQuestion_GetList = "/Student/OrderQuestion/GetList";//获取预约问题的列表
    public static final String OrderQuestion = "/Student/OrderQuestion/Create";//预约问题
    public static final String Order_Score = "/Student/OrderQuestion/Score";//预约评分

    /**
     * Both paths end in ForAndroid, unlike GetTeacherCourse and GetSearchData, which share the
     * /Student/FDWCourse prefix.
     */
    public static final String Go = "/Student/FDWCourse/GoForAndroid";//获取同步课堂的地址
    public static final String FDWCourse_GetList = "/Student/FDWCourse/GetListForAndroid";//同步课堂列表

    public static final String GetAllCard = "/Common/GetAllCard";//获取卡
    public static final String GETAP = "/Common/GetAp";
    public static final String GetQuestionCompleteWord = "/common/GetQuestionCompleteWord";//获取提示

    /**
     * Score and QUESTION_SCORE hold the identical path /Question/Score. If one is changed without
     * the other, two call sites will reach different routes.
     */
    public static final String Score = "/Question/Score";//问题评分
    public static final String QUESTION_SCORE = "/Question/Score";//问题评分

    public static final String SEARCHERTHEME = "/pw/xstheme/searchtheme";//搜索主题
    public static final String GETTOPTHEME = "/pw/xstheme/gettoptheme";//获取热点话题
    public static final String GETSUBJECTS = "/pw/public/getsubjects";//获取所有教科
    public static final String GETFIELDS = "/pw/public/getfields";//获取所有领域
    public static final String GETTHEME="/pw/xstheme/gettheme2";//获取所有主题
    public static final String GETTEACHERDETAILS="/pw/xstheme/getteacherdetails";//获取老师简介
    public static final String GETREVIEWS="/pw/xstheme/getreviews";//获取主题评论
    public static final String ADDEVALUATE="/pw/appointment/addevaluate";//添加点评

    /**
     * Appointment paths come next: user info, open time slots, booking, listing, details,
     * progress, history, extra coaching time and cancel. GETAPPOINTTIME sits under /pw/userexpert
     * rather than /pw/appointment.
     */
    public static final String GETUSERINFO="/pw/appointment/GetUserInfo";//专家预约获取用户信息
    public static final String GETAPPOINTTIME="/pw/userexpert/GetAppointTime";//专家预约可以预约的时间段
    public static final String STUAPPOINTMENT="/pw/appointment/stuappointment";//学生进行一对一预约
    public static final String MYAPPOINTMENT="/pw/appointment/myappointment";//获取我的预约
    public static final String GETQUESTIONDETAILS="/pw/appointment/getquestiondetails";//获取预约详情
    public static final String MYAPPIONTMENTPROGRESS="/pw/appointment/myappiontmentprogress";//获取预约进度
    public static final String GETAPPOINTHISTORY="/pw/appointment/GetAppointHistory";//查看补充点评
    public static final String ADDCOACHTIME="/pw/appointment/addcoachtime";//补充点评
    public static final String STUCANCELAPPOINTMENT="/pw/appointment/stucancelappointment";//取消预约
    public static final String GETMONEY="/pw/money/getmoney";//收益记录


    public static final String MyCollection = "/Student/CollectionTeacher/MyCollection";//我的老师收藏
    public static final String CollectionTeacher = "/Student/CollectionTeacher/Collect";//老师收藏
    public static final String Cancle_CollectionTeacher = "/Student/CollectionTeacher/CancelCollect";//取消老师收藏收藏
    public static final String GetTeacherList = "/Student/Board/GetTeacherList";//查找老师
    /**
     * GetSubjects_white, GetSubjects, GetSubjects2 and GETSUBJECTS point to four different paths.
     * They are separate routes, not aliases of one another.
     */
    public static final String GetSubjects_white = "/Common/GetBoardSubjects";//白板科目
    public static final String GetImmediateTeacherList = "/Student/Board/GetImmediateTeacherList";//查找可以补答的老师
    public static final String GetSubjects = "/Common/GetSubjects";//提问科目
    public static final String GetDuration = "/Student/Board/GetDuration";
    /**
     * OrderQuestion_GetDetail and ORDERQUESTION_GetDetail hold the same path, so both must change
     * together.
     */
    public static final String OrderQuestion_GetDetail = "/Student/OrderQuestion/GetDetail";//获取详情
    public static final String ORDERQUESTION_GetDetail = "/Student/OrderQuestion/GetDetail";//获取详情
    public static final String AliOss_Get = "/AliOss/Get";//获取文件服务器字符串
    public static final String AliOss_Upload = "/AliOss/Upload";//上传文件成功

    public static final String GetMonthScheduling = "/Student/Board/GetMonthScheduling";//获取时间段
    public static final String GetDayScheduling = "/Student/Board/GetDayScheduling";//获取时间段
    public static final String VerifyDuration = "/Student/Board/VerifyDuration";//预约之前调用验证

    public static final String GetTeacherIntroduce = "/Common/GetTeacherIntroduce";
    public static final String BeginBoard = "/Student/Board/BeginBoard";

    public static final String VipSendCode = "/Order/VipSendCode";//升级会员

    public static final String CreateVip = "/Order/CreateVip";//创建订单
    public static final String GetList = "/Order/MyOrder";//我的订单

    /**
     * The /Account paths below are relative, unlike the absolute /Account URLs near the top of the
     * class, so they need the base prefix.
     */
    public static final String AlipayCreateOrder = "/Order/AlipayCreateOrder";
    public static final String VerifyMobile = "/Account/VerifyMobile";
    public static final String VerifyEmail = "/Account/VerifyEmail";
    public static final String ChangeMobileVerifyCodeByName = "/Account/ChangeMobileVerifyCodeByName";
    public static final String ChangeMobileVerfiyCode = "/Account/ChangeMobileVerfiyCode";
    public static final String ChangeMobile = "/Account/ChangeMobile";

    public static final String BindArea = "/Common/BindArea";
    public static final String CanQuestion = "/Common/CanQuestion";
    public static final String Complaint = "/Complaint/Create";//投诉
    public static final String ComplaintDetail = "/Complaint/Detail";//投诉
    public static final String GetTeacherIntroduceForPage = "/Common/GetTeacherIntroduceForPage";
    public static final String CanCelOrderQuestion = "/Student/OrderQuestion/Cancel";

    public static final String GetTeacherCourse = "/Student/FDWCourse/GetTeacherCourse";
    public static final String GetSubjects2 = "/Common/GetSubjectsAndTeacherType";

    public static final String GetSearchData = "/Student/FDWCourse/GetSearchData";
    public static final String UploadLogPost = "/FileUpload/UploadLogPost";

    public static final String Board_Score = "/Student/Board/Score";
    public static final String GetToadyCourseList = "/Student/Course/GetToDay";
    public static final String GetCourseList = "/Student/Course/GetCourseList";

    /**
     * BIND_EMAIL and BIND_GRADE hold the paths BindStudent and BindData. Go by the path text, not
     * the constant name, when matching server routes.
     */
    public static final String UpgradeCancel = "/Common/UpgradeCancel";
    public static final String BINDINFOS = "/Common/BindInfos";
    public static final String BIND_EMAIL = "/Common/BindStudent";
    public static final String BIND_GRADE = "/Common/BindData";

    public static final String GetCity = "/Common/GetCity";
    public static final String GetDistrict = "/Common/GetDistrict";
    public static final String GetGrades = "/Common/GetGrades";
    public static final String HasNews = "/Student/News/HasNews";//同步课堂新通知
    public static final String QUESTION_LOGIN = "/login/StudentLogin";
    public static final String LoginLog = "/login/LoginLog";
    public static final String Question_List = "/Question/List";
    public static final String Question_DETAIL = "/Question/Detail";
    public static final String Question_DETAIL_GetHisDetail = "/Question/GetHisDetail";
    public static final String Question_GetHisList = "/Question/GetHisList";
    public static final String Sava_Question = "/Question/Save";
    public static final String Delete = "/Question/Delete";
    public static final String UploadPost = "/FileUpload/UploadPost";
    public static final String GetQuestionText = "/Common/GetQuestionText2";
    public static final String CommonQuestionMenu = "/Common/QuestionMenu";
    /**
     * Full URL on its own host, separate from both USER_HOST1 and the version-check host, so it
     * takes no prefix.
     */
    public static final String DeviceRegister = "http://push.service.example/PushMessage/DeviceRegister";//推送
    /**
     * EDITPASSWORD and MODIFYPWD point to different routes, /Account/ChangePassWrod and
     * /user/ChangePasswordByCode, so they cannot be swapped for each other.
     */
    public static final String EDITPASSWORD = "/Account/ChangePassWrod";//修改密码
    public static final String MODIFYPWD = "/user/ChangePasswordByCode";//修改密码
    public static final String MODIFYINFO = "/Account/UpdateUserInfo";//修改用户信息
    public static final String GETREGISTERPERIOD = "/Account/GetRegisterPeriod";//获取注册期数，段
    public static final String GETREGISTERCLASSINFOS = "/Account/GetRegisterClassInfos";//获取注册班级信息
    public static final String GETREGISTERSCHOOLINFOS = "/Account/GetRegisterSchoolInfos";//获取注册学校信息
    public static final String GETREGISTERINFOS = "/Account/GetRegisterInfos";//获取注册信息
    /**
     * Full URL, although the /Account registration paths next to it are relative.
     */
    public static final String GETCONFIG = "http://api.service.example/Account/GetConfig";//获取配置项
    public static final String GETMYTEACHER = "/Student/TeacherDesc/GetMyTeacher";
    public static final String VerifyCode = "/Account/VerifyCodeByName";
    public static final String GetKnowledgesBySubjectId = "/QuestionKnowledge/GetKnowledgesBySubjectId";
    public static final String ScoreTypes = "/Question/ScoreTypes";
    public static final String GetScoreType = "/Question/GetScoreType";
}
