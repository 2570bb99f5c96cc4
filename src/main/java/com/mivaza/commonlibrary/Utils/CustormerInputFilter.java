package com.mivaza.commonlibrary.Utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

public class CustormerInputFilter {

    /**
     * Existing filters, such as a max length, are kept and run before the new ones.
     */
    public static void addFilter(EditText et, InputFilter ... newFilter){
        InputFilter[] oldFilters = et.getFilters();
        InputFilter[] filters = new InputFilter[oldFilters.length + newFilter.length];
        int i = 0;
        for (InputFilter filter : oldFilters) {
            filters[i] =  filter;
            i++;
        }
        for (InputFilter filter : newFilter) {
            filters[i] = filter;
            i++;
        }
        et.setFilters(filters);
    }
    //限制金额输入小数点后的最大位数
    public static class FloatFilter implements InputFilter{
        private int mLength ;

        public FloatFilter(int length){
            // A negative length becomes 0, which turns this filter off.
            if(length < 0){
                mLength = 0;
                System.err.println("length can't be smaller than 0");
            }else{
                mLength = length ;
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String oldText = dest.toString();
            String inputText = source.toString() ;

            // Returning null accepts the edit unchanged, as happens for deletions and when the
            // length is 0.
            if(!inputText.equals("") && mLength != 0){
                if(TextUtils.isEmpty(oldText) && inputText.startsWith(".")){ //第一个字符不可以是小数点
                    inputText = "" ;
                }else {
                    if(oldText.contains(".")){ // oldText是包含小数点的，有些字符输不成功

                        int dotIndex = oldText.indexOf(".");

                        if(inputText.contains(".")){ //避免有两个小数点
                            inputText = "" ;
                        }else{
                            // This counts the dot plus the decimals that stay (a replaced range
                            // leaves). With mLength 2 and "1.23", 4 - 1 = 3 >= 3, so digits after
                            // the dot are refused.
                            int kept = oldText.length() - (dend - dstart);
                            if(dstart > dotIndex && (kept - dotIndex >= mLength+1 )){ //小数点后只能输入mLength个数字
                                inputText = "" ;
                            }else{
                                // A multi-character insertion is cut to mLength characters, and after
                                // the dot to the decimal places still free: "1.2" takes "3" of "345".
                                inputText = inputText.substring(0, Math.min(dstart > dotIndex ? mLength + dotIndex + 1 - kept : mLength, inputText.length()));
                            }
                        }

                    }else{ //oldText不包含小数点

                        if(inputText.contains(".")){ //包含小数点
                            int dotIndex = inputText.indexOf(".") ;
                            // The digits after the insertion point come after the dot too. With
                            // mLength 2, inserting "3.14159" at the end gives dotIndex 1, which keeps
                            // "3.14"; a dot typed before the last three digits is refused.
                            int keep = Math.max(dotIndex, mLength + dotIndex + 1 - (oldText.length() - dend));
                            if(inputText.length() > keep){
                                inputText = inputText.substring(0, keep) ;
                            }
                        }
                    }
                }
            }else { // 输入为空或mLength为0时不做处理
                inputText = null ;
            }

            return inputText ;
        }
    }

    public static class LengthFilter implements InputFilter{

        int mLength  ;

        public LengthFilter(int length ){
            mLength = length ;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String oldText = dest.toString() ;
            String inputText = source.toString() ;

            // The replaced range (dstart to dend) leaves the text, so its room is free again.
            int kept = oldText.length() - (dend - dstart);
            if (kept + inputText.length() > mLength) {
                // Keeps only what fits. With a limit of 6, "1234" plus an insertion of "5678"
                // keeps "56". The existing text must not be longer than mLength.
                return inputText.substring(0,mLength - kept);
            }

            return null ;
        }
    }
}
