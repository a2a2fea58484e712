// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves. The project only names the type
// (its mapper reads it by reflection); the loader that would create one is missing from the project.
package com.qq.e.ads.splash;

public class SplashAD {
}
