/*
 * Holds one lazily created Otto Bus for the whole process, along with an Event message type and
 * the string signal names that posters and subscribers share.
 */
package com.mivaza.commonlibrary.Event;

import com.squareup.otto.Bus;

public class BusProvider {

    private static Bus bus ;

    /**
     * Carries an int code such as WHAT_CAR_BRAND in what and any payload in obj, so subscribers
     * can tell messages apart by what.
     */
    public static class Event{
        public static final int WHAT_CAR_BRAND = 1 ;

        public int what ;
        public Object obj ;
    }

    public static final  String SIGNAL_L0TTERY_COMPLETE = "lottery_complete" ;

    public static final  String SIGNAL_ACQURIED_REDP = "acquried_redp" ;

    public static final  String SIGNAL_REGISTER_SUCC = "register_succ" ;

    public static final String SIGNAL_LOGOUT = "logout" ;

    public static final String SIGNAL_EXIT = "exit" ;

    public static final String SIGNAL_L0TTERY_SUCC = "lottery_succ" ;

    public static final String SIGNAL_SEND_REDP = "send_redp" ;

    public static final String SIGNAL_ALIPAY_PAY_SUCC = "alipay_pay_succ" ;

    public static final String SIGNAL_BALANCE_PAY_SUCC = "balance_pay_succ" ;

    public static final String SIGNAL_BALANCE_CHANGE = "balance_change" ;

    public static final String SIGNAL_RECIVED_REDP_PUSH = "redp_push" ;

    public static final String SIGNAL_COMPLETE_TAG = "complete_tag" ;

    public static  Bus getInstance(){
        // The null check is repeated inside the lock so that two threads arriving together still
        // create only one Bus.
        if(bus == null){
            synchronized (BusProvider.class){
                if(bus == null){
                    bus = new Bus() ;
                }
            }
        }
        return bus ;
    }
}
