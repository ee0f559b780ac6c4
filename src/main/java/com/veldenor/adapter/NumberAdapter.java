/*
 * Lists name and phone pairs from a NumberModel in item_phone_number rows. Both the count and each
 * bind call numberModel.getNumbers() again, so they read the same list as long as the model
 * returns it unchanged.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.model.NumberModel;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.ViewHolder> {
    NumberModel numberModel;
    Context context;
    LocaleManager localeManager;

    public NumberAdapter(NumberModel numberModel, Context context) {
        this.numberModel = numberModel;
        this.context = context;
        localeManager = new LocaleManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position indexes the list whose size getItemCount reports.
        NumberModel.Number number = numberModel.getNumbers().get(position);
        holder.name.setText(number.getName());
        holder.number.setText(number.getPhone());
    }

    @Override
    public int getItemCount() {
        return numberModel.getNumbers().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,number;
        View itemView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This field hides RecyclerView.ViewHolder's own itemView, though both refer to the
            // same row view.
            this.itemView = itemView;
            name = this.itemView.findViewById(R.id.txt_name);
            number = this.itemView.findViewById(R.id.txt_number);
        }
    }
}
