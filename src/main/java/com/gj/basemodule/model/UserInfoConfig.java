package com.gj.basemodule.model;

/**
 * The logged-in user. The login, outside this part of the app, fills it.
 */
public class UserInfoConfig {
    /**
     * One instance for the process. Fields stay zero, false or null until the login fills them.
     */
    private static final UserInfoConfig INSTANCE = new UserInfoConfig();

    public String id;
    public String fid;
    public int sex;
    public int age;
    public String nickname;
    public String headPic;
    public String beautyId;
    public String mobile;
    public boolean isLogin;
    public int vipLevel;
    public int mbId;
    public double longitude;
    public double latitude;

    public static UserInfoConfig getInstance() {
        return INSTANCE;
    }

    public int getAge() {
        return age;
    }

    /** Sex 2 is female, as the rows and the greet buttons read it. */
    public boolean isFemale() {
        return sex == 2;
    }
}
