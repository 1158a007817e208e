/*
 * Lets the user type a text sticker, pick its font and color on two swipeable pages, and returns
 * the result to the calling screen as an activity result. The incoming "number" extra is sent back
 * unchanged, and when it is 1 the screen is prefilled with the text and color of an existing
 * sticker. The text watcher copies every edit into a preview label, and the done button reads that
 * label rather than the edit field. Font and color choices come from static fields on the two
 * fragments, which the done button resets after use.
 */
package com.quanetor.CouplePhotoSuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetor.CouplePhotoSuit.view.CustomTabLayout;

import unnamed.ColorFragment;
import unnamed.FontFragment;
import unnamed.SectionsPagerAdapter;

public class EditTextActivity extends AppCompatActivity
{
    private ImageView doneButton;
    /**
     * Starts as the color3 resource and is replaced by the incoming color in edit mode; being
     * static, it outlives this instance.
     */
    public static int textColor;
    private CustomTabLayout tabLayout;
    public static TextView titleText;
    public static ViewPager pager;
    private EditText editText;
    private String text;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.edittext_activity);

        Intent intent = getIntent();
        // Sent back unchanged as "number_id", whichever branch below is taken.
        final int number = intent.getExtras().getInt("number");

        textColor = getResources().getColor(R.color.color3);
        titleText = (TextView) findViewById(R.id.textview);
        editText = (EditText) findViewById(R.id.edittext);

        doneButton = (ImageView) findViewById(R.id.right_btn);

        // Applied before the edit branch, so a new sticker previews in color3 while an edited one
        // may get its own color or a shader below.
        titleText.setTextColor(textColor);
        titleText.setTypeface(MainActivity.defaultFont);

        if (number==1)
        {
            text = intent.getExtras().getString("textEdit");
            textColor = intent.getExtras().getInt("colorEdit");

            // A missing or empty incoming text leaves both fields blank, even in edit mode.
            if (text!=null && !text.isEmpty())
            {
                // Set before the watcher is attached further down, so no change is copied into the
                // preview; that is why the preview is set by hand on the next line.
                editText.setText(text);
                titleText.setText(text);

                // A selectedIndex of 999 or a null shader both fall back to the plain incoming
                // color.
                if (MainActivity.selectedIndex==999)
                    titleText.setTextColor(textColor);
                else if (MainActivity.textShader==null)
                    titleText.setTextColor(textColor);
                else
                {
                    // Scaling the shader's local matrix by 0.3 draws its pattern at 30% size, so a
                    // 100 px tile repeats about every 30 px across the preview text.
                    final Matrix matrix = new Matrix();
                    float size = 0.3f;
                    matrix.setScale(size, size);
                    MainActivity.textShader.setLocalMatrix(matrix);
                    titleText.getPaint().setShader(MainActivity.textShader);
                }
            }
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String text_string = titleText.getText().toString();
                if (!text_string.isEmpty())
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Intent intent = new Intent();
                    intent.putExtra("extra_text_sticker_id", text_string);
                    intent.putExtra("extra_font_id", FontFragment.fontId);
                    intent.putExtra("number_id", number);
                    // A colorId of 0 means no preset was picked, so the raw color code is sent
                    // instead; the caller gets only one of the two color extras.
                    if (ColorFragment.colorId == 0)
                        intent.putExtra("extra_color_code", ColorFragment.colorCode);
                    else
                        intent.putExtra("extra_color_id", ColorFragment.colorId);
                    setResult(RESULT_OK, intent);
                    // These fragment fields are static and survive this screen, so they go back to
                    // the defaults 1 and 0 for the next time it opens.
                    FontFragment.fontId = 1;
                    ColorFragment.colorId = 0;
                    finish();
                    return;
                }
                else
                {
                    Toast.makeText(EditTextActivity.this, "Please Write Some Text.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        editText.addTextChangedListener(textWatcher);

        pager = (ViewPager) findViewById(R.id.pager);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(this);
        // The order here fixes the tab indexes used below: 0 is font, 1 is color.
        adapter.addFragment(new FontFragment(), "");
        adapter.addFragment(new ColorFragment(), "");
        pager.setAdapter(adapter);

        tabLayout = (CustomTabLayout) findViewById(R.id.tab);
        // Must follow setAdapter, because the tabs are built from the adapter's pages and getTabAt
        // would otherwise find none.
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_font_text_t);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_color_dot);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    TextWatcher textWatcher = new TextWatcher()
    {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence chars, int i, int i1, int i2) {
        }

        // Keeps the preview in step with every keystroke, which is what the done button reads.
        public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
            titleText.setText(chars);
        }

    };
}
