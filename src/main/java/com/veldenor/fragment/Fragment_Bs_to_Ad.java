/*
 * Lets the user pick a BS year, month and day from three spinners and shows the matching Gregorian
 * date. onAttach keeps the context and a LocaleManager. onCreateView refills the shared lists in
 * DatesLists, picks English or Nepali lists by the locale's language, and wires the convert
 * button. On click, the spinner choices are turned back into numbers and passed to
 * DateConverter.getEnglishDate, and the result is written out with Nepali digits, a month name and
 * a weekday name.
 */
package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;
import com.hornet.dateconverter.Utils;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DatesLists;

public class Fragment_Bs_to_Ad extends Fragment {

    LocaleManager localeManager;
    Button convert;
    TextView result;
    Context context;

    AppCompatSpinner bsYearSpinner, bsMonthSpinner, bsDaySpinner;





    /**
     * The context and LocaleManager are set here, before onCreateView builds adapters and Nepali
     * strings from them. The click listener reads the same LocaleManager later.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
        localeManager=new LocaleManager(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bs_to_ad,container,false);

        convert   = view.findViewById(R.id.convert);
        result  = view.findViewById(R.id.result);

        bsYearSpinner  = view.findViewById(R.id.bs_year_spinner);
        bsMonthSpinner = view.findViewById(R.id.bs_month_spinner);
        bsDaySpinner   = view.findViewById(R.id.bs_day_spinner);

        // The lists are static and shared, so they are emptied before refilling. Without this,
        // each new view would append another copy, and the lists would keep growing.
        DatesLists.bsYearsInEnglish.clear();
        DatesLists.bsMonthsEnglish.clear();
        DatesLists.bsDaYEnglish.clear();

        DatesLists.bsYearsInNepali.clear();
        DatesLists.bsMonthsNepali.clear();
        DatesLists.bsDaYNepali.clear();


        // Years run downward, so position 0 is 2090 and position 120 is 1970. The English and
        // Nepali lists are filled in the same order, so one position means the same year in both.
        for(int i = 2090; i>=1970; i--){
            DatesLists.bsYearsInEnglish.add(""+i);
            DatesLists.bsYearsInNepali.add(Model.getYearInNepali(i,context));
        }

        for(int i = 1;i<=12;i++){
            DatesLists.bsMonthsEnglish.add(""+i);
            DatesLists.bsMonthsNepali.add(Model.getYearInNepali(i,context));
        }

        // Days run 1 to 32, so the selected position plus one is the day number.
        for(int i = 1;i<=32;i++){
            DatesLists.bsDaYEnglish.add(""+i);
            DatesLists.bsDaYNepali.add(Model.getDayInNepali(i,context));
        }

        // The language is checked once, when the view is built. The month spinner is bound to the
        // written-name lists, not the numeric month lists filled above.
        if (localeManager.getLanguage().equals("en")) {

            ArrayAdapter bsYearAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsYearsInEnglish);
            ArrayAdapter bsMonthAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsMonthsEnglishWritten);
            ArrayAdapter bsDayAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsDaYEnglish);

            bsYearSpinner.setAdapter(bsYearAdapter);
            bsMonthSpinner.setAdapter(bsMonthAdapter);
            bsDaySpinner.setAdapter(bsDayAdapter);

        } else {


            ArrayAdapter bsYearAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsYearsInNepali);
            ArrayAdapter bsMonthAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsMonthsNepaliWritten);
            ArrayAdapter bsDayAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,DatesLists.bsDaYNepali);

            bsYearSpinner.setAdapter(bsYearAdapter);
            bsMonthSpinner.setAdapter(bsMonthAdapter);
            bsDaySpinner.setAdapter(bsDayAdapter);



        }

        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int convBsYear = 0;
                int convBsMonth= 0;
                int convBsDay = 0;

                // In English mode the shown year text is parsed directly. In Nepali mode the shown
                // text is in Nepali digits, so the position is looked up in the English list
                // instead: position 3 gives "2087". In both modes, month position 0 becomes month
                // 1.
                if(localeManager.getLanguage().equals("en")){

                    convBsYear  = Integer.parseInt((String)bsYearSpinner.getSelectedItem());
                    convBsMonth = bsMonthSpinner.getSelectedItemPosition()+1;
                    convBsDay   = bsDaySpinner.getSelectedItemPosition();
                } else {

                    convBsYear  = Integer.parseInt(DatesLists.bsYearsInEnglish.get(bsYearSpinner.getSelectedItemPosition()));
                    convBsMonth = bsMonthSpinner.getSelectedItemPosition()+1;
                    convBsDay   = bsDaySpinner.getSelectedItemPosition();

                }

                // The zero-based day position becomes a day number: position 0 is day 1 and
                // position 31 is day 32.
                convBsDay = convBsDay+1;

                DateConverter dateConverter = new DateConverter();

                // Any exception thrown by the conversion or by the formatting below replaces the
                // result with a range message.
                try {
                    Model engDate = dateConverter.getEnglishDate(convBsYear,convBsMonth,convBsDay);

                    Log.d("CHECKDATE", "My Year " + convBsYear +" Month "+convBsMonth+" Day "+convBsDay);
                    Log.d("CHECKDATE", "Year " + engDate.getYear() +" Month "+engDate.getMonth()+" Day "+engDate.getDay());

                    // Year and day are written in Nepali digits. The month name comes from the
                    // string resource for the Gregorian month, and the weekday name from the
                    // resource that Utils picks for the day of week.
                    String date = Model.getYearInNepali(engDate.getYear(),context)+" "+
                            getResources().getString(DateConverter.getEnglishMonthString(engDate.getMonth()))+" "+
                            Model.getDayInNepali(engDate.getDay(),context)+" "+
                            getResources().getString(Utils.getNepaliDayOfWeek(engDate.getDayOfWeek()));


                    result.setText(date);
                }catch (Exception e){

                    result.setText("Date our of range");
                }



            }
        });

        return view;
    }



}
