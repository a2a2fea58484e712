package com.ralvivo.aaa.e.extra.weather;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int xyz_weather_0_0;

    public static final int xyz_weather_0_1;

    public static final int xyz_weather_10;

    public static final int xyz_weather_100;

    public static final int xyz_weather_14;

    public static final int xyz_weather_15;

    public static final int xyz_weather_16;

    public static final int xyz_weather_17;

    public static final int xyz_weather_18;

    public static final int xyz_weather_1_0;

    public static final int xyz_weather_1_1;

    public static final int xyz_weather_2;

    public static final int xyz_weather_29;

    public static final int xyz_weather_4;

    public static final int xyz_weather_5;

    public static final int xyz_weather_53;

    public static final int xyz_weather_6;

    public static final int xyz_weather_7;

    public static final int xyz_weather_8;

    public static final int xyz_weather_9;

    public static final int xyz_weather_unknown;

    static {
      xyz_weather_0_0 = 2131232000;
      xyz_weather_0_1 = 2131232001;
      xyz_weather_10 = 2131232002;
      xyz_weather_100 = 2131232003;
      xyz_weather_14 = 2131232004;
      xyz_weather_15 = 2131232005;
      xyz_weather_16 = 2131232006;
      xyz_weather_17 = 2131232007;
      xyz_weather_18 = 2131232008;
      xyz_weather_1_0 = 2131232009;
      xyz_weather_1_1 = 2131232010;
      xyz_weather_2 = 2131232011;
      xyz_weather_29 = 2131232012;
      xyz_weather_4 = 2131232013;
      xyz_weather_5 = 2131232014;
      xyz_weather_53 = 2131232015;
      xyz_weather_6 = 2131232016;
      xyz_weather_7 = 2131232017;
      xyz_weather_8 = 2131232018;
      xyz_weather_9 = 2131232019;
      xyz_weather_unknown = 2131232020;
    }

    private drawable() {
    }
  }
}
