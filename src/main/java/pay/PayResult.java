/*
 * Copies the three fields out of the payment result map once, at construction; toString prints all
 * three on one line.
 */
package pay;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 answers with: resultStatus ("9000" is paid), result and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map or a missing key both read as null, so callers must null-check before
        // comparing resultStatus.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
