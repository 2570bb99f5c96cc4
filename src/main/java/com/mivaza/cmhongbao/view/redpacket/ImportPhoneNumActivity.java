/*
 * Lets the user enter phone numbers for the red packet passed in as the "RedpInfo" extra, shows
 * them as chips, and sends the comma-joined list on to RedpacketActivity. Typed or pasted text
 * first goes through an extra input filter that turns runs of non-digits into newlines. The text
 * watcher then hands the whole box to fixPhoneNumber, which appends numbers to phoneList and swaps
 * the box for the chip layout. mCountListeer, given to PhoneNumberAdapter, rebuilds targetMobiles
 * and the counter when it is called, and swaps the box back in once no numbers remain. The
 * next-step button refuses to continue while targetMobiles is empty.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.adapter.PhoneNumberAdapter;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ImportPhoneNumActivity extends BaseActivity
{
    @BindView(R.id.et_phone_numbers) EditText etPhoneNumbers;
    @BindView(R.id.keyWordLayout) KeyWordLayout mKeyWordLayout;
    @BindView(R.id.btn_nextStep) Button mNextStepBtn;
    @BindView(R.id.tv_push_number) TextView tvPushNumber;
    @BindView(R.id.scrollView) ScrollView mScrollView;
    /**
     * Matches exactly eleven digits whose first three are one of the listed prefixes;
     * fixPhoneNumber checks it only for an eleven-character text.
     */
    private static String phonePattern = "^(13[0-9]|14[5|7|9]|15[0|1|2|3|5|6|7|8|9]|17[0|1|3|5|6|7|8]|18[0-9])[0-9]{8}$";
    /**
     * Null until mCountListeer reports at least one number, and set back to null when it reports
     * none; it is what gets stored in redpInfo.targetMobiles.
     */
    private String targetMobiles;
    /**
     * Handed to mAdapter when it is built; fixPhoneNumber only ever appends to it, then asks the
     * adapter to refresh.
     */
    private List<String> phoneList = new ArrayList<>();
    private PhoneNumberAdapter mAdapter;
    /**
     * Held in a field so showChips can remove and re-add this same watcher around its setText
     * call.
     */
    private TextWatcher mTextWatcher;
    private RedpInfo redpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a RedpInfo there is nothing to attach numbers to, so the screen closes before
        // setContentView and skips all of the setup below.
        redpInfo = getIntent().getParcelableExtra("RedpInfo");
        if (redpInfo == null)
        {
            finish();
            return;
        }

        setContentView(R.layout.activity_import_phone);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_IMAGE);
        titleCenter.setText(R.string.import_phonenums);
        titleRightIV.setImageResource(R.mipmap.ic_question);

        mNextStepBtn.setOnClickListener(this);
        titleRightIV.setOnClickListener(this);

        // The chip layout starts hidden; showChips makes it visible once numbers have been added.
        mKeyWordLayout.setAdapter(mAdapter = new PhoneNumberAdapter(this, phoneList, mCountListeer));
        mKeyWordLayout.setVisibility(View.GONE);

        // Existing filters are copied into an array one slot longer, so the separator filter is
        // added after them rather than replacing them.
        InputFilter[] filters = etPhoneNumbers.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        int index = 0;
        for (InputFilter filter : filters)
        { newFilters[index++] = filter; }

        // 非数字字符统一替换为换行，作为号码分隔符
        newFilters[index] = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // The + makes a whole run of non-digits one separator. For example, "138, 0013"
                // becomes "138\n0013", not two newlines.
                return source.toString().replaceAll("[^0123456789]+", "\n");
            }
        };
        etPhoneNumbers.setFilters(newFilters);
        etPhoneNumbers.addTextChangedListener(mTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {
                final String text = s.toString();
                // Every edit re-reads the whole box, not just the changed part.
                fixPhoneNumber(text);
            }
        });

        // A tap on the scroll area focuses the last child of the chip layout and scrolls to the
        // bottom.
        mScrollView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                View lastView = mKeyWordLayout.getChildAt(mKeyWordLayout.getChildCount() - 1);
                lastView.requestFocus();
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_right:
                Intent intent = new Intent(this, WebActivity.class);
                // The current time in milliseconds is appended, so each opening asks for a
                // different URL.
                String url = String.format("http://res.app.example/static/aboutInputMobile.html?t=%s", System.currentTimeMillis()+"");
                intent.putExtra("title", "手机号输入说明");
                intent.putExtra("url", url);
                startActivity(intent);
                break;

            case R.id.btn_nextStep:
                // targetMobiles stays empty until mCountListeer has reported at least one number.
                if (TextUtils.isEmpty(targetMobiles))
                { ToastUtils.showMsg("请按格式输入正确的手机号码"); return; }

                // The numbers travel inside RedpInfo itself, under the same "RedpInfo" key this
                // screen was started with.
                redpInfo.targetMobiles = targetMobiles;
                Intent intent2 = new Intent(this, RedpacketActivity.class);
                intent2.putExtra("RedpInfo", redpInfo);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Leaves text shorter than 11 characters with no newline alone, so typing continues. A text of
     * exactly 11 characters that matches phonePattern is added whole. Any other text of 11 or more
     * characters, or any text containing a newline, is split on newlines and each piece is added.
     * For example, "13800138000\n13900139000" adds two numbers and shows the chips, while
     * "1380013800" (ten digits) waits for more input.
     */
    public void fixPhoneNumber(String text)
    {
        if (text.length() >= 11 || text.contains("\n"))
        {
            if (text.length() == 11 && text.matches(phonePattern))
            {
                // As below: a number already in the list is not added again, and the box is
                // cleared, so it comes back empty once the chips are gone.
                if (!phoneList.contains(text))
                { phoneList.add(text); }
                showChips();
            }
            else
            {
                // Each separated piece is added once. Pieces already in the list are skipped, and
                // so is the empty piece before a leading separator.
                String[] num = text.split("\n");
                for (String sNum : num)
                {
                    if (!sNum.isEmpty() && !phoneList.contains(sNum))
                    { phoneList.add(sNum); }
                }

                // With text "\n" alone every piece is empty. If phoneList was also empty, the box
                // keeps its text and stays visible.
                if (!phoneList.isEmpty())
                {
                    showChips();
                }
            }
        }
    }

    /** Clears the box and shows the chips in its place. */
    private void showChips()
    {
        // The watcher is detached so clearing the box does not pass through fixPhoneNumber again.
        etPhoneNumbers.removeTextChangedListener(mTextWatcher);
        etPhoneNumbers.setText("");
        etPhoneNumbers.addTextChangedListener(mTextWatcher);
        mAdapter.notifyDataSetChange();
        mKeyWordLayout.setVisibility(View.VISIBLE);
        etPhoneNumbers.setVisibility(View.GONE);
    }

    /**
     * For ["13800138000", "13900139000"], targetMobiles becomes "13800138000,13900139000" and the
     * counter shows 2. A null or empty list clears targetMobiles, sets the counter to 0 and brings
     * the input box back so more numbers can be typed.
     */
    private PhoneNumberAdapter.OnCountChange mCountListeer = new PhoneNumberAdapter.OnCountChange()
    {
        @Override
        public void onChange(List<String> phones)
        {
            if (phones != null && !phones.isEmpty())
            {
                StringBuilder sb = new StringBuilder();
                for (String phone : phones)
                { sb.append(phone).append(","); }
                // 排除最后一个","
                targetMobiles = sb.substring(0, sb.length() - 1);
                // push_num_phone is formatted with the count, and Html.fromHtml lets that string
                // carry markup.
                tvPushNumber.setText(Html.fromHtml(getString(R.string.push_num_phone, phones.size())));
            }
            else
            {
                targetMobiles = null;
                tvPushNumber.setText(Html.fromHtml(getString(R.string.push_num_phone, 0)));
                mKeyWordLayout.setVisibility(View.GONE);
                etPhoneNumbers.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The "send_redp" signal closes this screen; any other signal goes to BaseActivity's handler.
     */
    @Subscribe @Override public void onReciveSignal(String signal)
    {
        if ("send_redp".equals(signal))
        { finish(); }
        else
        { super.onReciveSignal(signal); }
    }
}
