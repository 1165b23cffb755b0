/*
 * Combines a step indicator with a row of text labels. setProgress or setSteps hands a StepBean
 * list to the indicator, which lays out one circle per step and calls onDrawn back. onDrawn
 * rebuilds the labels, centring each under its circle's x position and highlighting each step up
 * to currentStep. State codes follow the indicator: 1 done, 0 current, -1 not reached.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.thinker.bean.StepBean;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends LinearLayout
        implements HorizontalStepsViewIndicator.OnDrawListener {
    private HorizontalStepsViewIndicator indicator;
    private RelativeLayout textContainer;
    /**
     * Field initialisers run after the superclass constructor, so getContext() is already set
     * here.
     */
    private int normalColor = ContextCompat.getColor(getContext(), R.color.tertiary_text);
    private int activeColor = ContextCompat.getColor(getContext(), R.color.app_theme);
    private int textSize = 14;
    private List<StepBean> steps;
    private TextView stepText;

    private int currentStep;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);
        indicator = (HorizontalStepsViewIndicator) view.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        textContainer = (RelativeLayout) view.findViewById(R.id.rl_text_container);
    }

    @Override
    public void onDrawn() {
        if (textContainer == null) {
            return;
        }
        // onDrawn runs on every indicator draw and size change, so labels are removed and
        // recreated each time rather than added again.
        textContainer.removeAllViews();
        List<Float> list = indicator.getCircleCenterPointPositionList();
        if (!(steps == null || list == null || list.size() <= 0)) {
            for (int i = 0; i < steps.size(); i++) {
                stepText = new TextView(getContext());
                stepText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                stepText.setText(steps.get(i).getName());
                // Unspecified specs yield the label's natural width, which is needed to centre it;
                // a 60 px label under a circle at x = 100 is placed at x = 70.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                stepText.measure(w, h);
                int width = stepText.getMeasuredWidth();
                stepText.setX(list.get(i) - width / 2);
                stepText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // currentStep is zero-based, so the current step and every step before it are bold
                // in the active colour.
                if (i <= currentStep) {
                    stepText.setTypeface(null, Typeface.BOLD);
                    stepText.setTextColor(activeColor);
                } else {
                    stepText.setTextColor(normalColor);
                }
                textContainer.addView(stepText);
            }
        }
    }

    //设置当前完成到哪一步
    public HorizontalStepView setProgress(int stepNum, int currentStep) {
        List<StepBean> list = new ArrayList<StepBean>();
        // With stepNum 4 and currentStep 2 the states are 1, 0, -1, -1 and currentStep is stored
        // as 1; names are empty, so the labels show no text.
        for (int i = 1; i <= stepNum; i++) {
            if (i == currentStep) {
                list.add(new StepBean("", 0));
            } else if (i < currentStep) {
                list.add(new StepBean("", 1));  //已经完成的步骤
            } else {
                list.add(new StepBean("", -1));  //初始和未完成的步骤用同一图标
            }
        }
        steps = list;
        this.currentStep = currentStep - 1;
        indicator.setStepNum(list);
        return this;
    }

    /**
     * Leaves currentStep unchanged, so label highlighting keeps its previous value.
     */
    public HorizontalStepView setSteps(List<StepBean> steps) {
        this.steps = steps;
        indicator.setStepNum(steps);
        return this;
    }
}
