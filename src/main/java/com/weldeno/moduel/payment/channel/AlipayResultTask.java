package com.weldeno.moduel.payment.channel;

/**
 * Hands an Alipay status, parsed on the worker thread, to the callback stored under "AlipayItem".
 * Posted to the main thread.
 */
class AlipayResultTask implements Runnable {

    private final String resultStatus;

    AlipayResultTask(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @Override
    public void run() {
        AlipayChannel.handleResult(resultStatus);
    }
}
