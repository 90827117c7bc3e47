/*
 * Serializable order request from the game; calculateGameMoney scales its money by a factor.
 */
package com.weldeno.moduel.pay;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayOrder implements Serializable {

    public String gameOrderNo; // 游戏方订单号
    public float money;
    public int gameMoney; // 游戏充值点
    public String gameMoneyName; // 游戏充值点名称
    public String extra;
    public String notifyUrl;

    /**
     * Goes through String.valueOf so the float's short decimal form is scaled: 0.29f times 100
     * gives 29, not 28.99… truncated to 28.
     */
    public int calculateGameMoney(int coinsPerUnit){
        BigDecimal money = new BigDecimal(String.valueOf(this.money));
        return money.multiply(new BigDecimal(coinsPerUnit)).intValue();
    }

    @Override
    public String toString() {
        return "gameOrderNo:" + gameOrderNo + ",money:" + money + ",gameMoney:" + gameMoney
                + ", gameMoneyName:" + gameMoneyName + ", notifyUrl:" + notifyUrl;
    }
}
