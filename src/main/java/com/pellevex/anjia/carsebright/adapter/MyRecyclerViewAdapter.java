/*
 * Shows shopping-cart entries in a RecyclerView, binding each UseShopCar's name and price into a
 * row that also has a quantity field with plus and minus controls and a tap-to-toggle selection
 * image. Quantity and selection are held only in each ViewHolder's count and flag fields.
 * onBindViewHolder writes only the name and price, and nothing here writes either value back to
 * the list items.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.dao.UseShopCar;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<UseShopCar> list;

    public MyRecyclerViewAdapter(Context context, List<UseShopCar> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoppingcar_recyclerview_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.kaname.setText(list.get(position).getKaname());
        // The price is shown as the currency sign followed by getMoney() as Java string
        // concatenation renders it.
        holder.money.setText("￥"+list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{
        private TextView kaname;
        private TextView money;
        private ImageView imageView;
        private EditText editText;
        private TextView add;
        private TextView jian;
        /**
         * Starts at 1, the same minimum the minus button enforces.
         */
        private int count=1;
        /**
         * false goes with the img_pay_false image; each tap on the image flips the flag and swaps
         * the drawable to match.
         */
        private boolean flag=false;

        public ViewHolder(View itemView) {
            super(itemView);
            kaname= (TextView) itemView.findViewById(R.id.text2_recyclerView);
            money= (TextView) itemView.findViewById(R.id.money_text);
            imageView= (ImageView) itemView.findViewById(R.id.radioButton_recyclerView);
            editText= (EditText) itemView.findViewById(R.id.editText_recyclerView);
            add= (TextView) itemView.findViewById(R.id.jia_text);
            jian= (TextView) itemView.findViewById(R.id.jian_text);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit: each tap adds one and rewrites the field.
                    count++;
                    editText.setText(""+count);
                }
            });
            jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 2, a tap gives 1. At 1 the count stays and a toast says the minimum
                    // purchase quantity is 1.
                    if (count>1){
                        count--;
                        editText.setText(""+count);
                    }else{
                        Toast.makeText(context, "该商品购买数量最小为1", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flag){
                        imageView.setImageResource(R.drawable.img_pay_true);
                        flag=true;
                    }else {
                        imageView.setImageResource(R.drawable.img_pay_false);
                        flag=false;
                    }
                }
            });

        }
    }
}
