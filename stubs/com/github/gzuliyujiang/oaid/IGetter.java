// Stand-in for the Android_CN_OAID library's callback (the library is served only outside Maven Central).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
