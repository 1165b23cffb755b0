// Stand-in for the JdPlay speaker SDK (com.judian): music resource contract.
package com.judian.support.jdplay.sdk;

import java.util.List;

public interface JdMusicResourceContract {
    interface View {
        void setMusicResource(List<?> resources, boolean isLoadedAll, boolean isFirstPage);

        void onOperationFail(int errCode, String errMsg);
    }
}
