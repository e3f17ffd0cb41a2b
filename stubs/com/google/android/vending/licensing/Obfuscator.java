// Stand-in for the Google Play Licensing Library (com.google.android.vending.licensing), which needs the Play Store app.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
