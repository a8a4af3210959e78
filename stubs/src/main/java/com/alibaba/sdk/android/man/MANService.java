// Stand-in for Alibaba Mobile Analytics (MAN), which no registry serves: the service holding the
// analytics object.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
