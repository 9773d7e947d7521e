/*
 * Stand-in for the PayUMoney payment service, a billing service that is not rebuilt here. It
 * charges nothing and answers unpaid; only a test's own call to answerPaid(true) makes it answer
 * paid.
 */
package payumoney;

public final class PayUMoneyService {
    private static boolean paid = false;

    private PayUMoneyService() {}

    /** For tests only: whether the following charges are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** Asks to charge the amount under the transaction id; true when it is paid. */
    public static boolean charge(String transactionID, float amount) {
        return paid;
    }
}
