package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.ProductModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The event's products, one row each with the product name. The list shown is the caller's own
 * list; filter rebuilds it from the rows it held when the adapter was made.
 */
public class ProductListAdapter extends BaseAdapter {

    private Context mContext;
    private int layout;
    private List<ProductModel> productList;
    private List<ProductModel> allProducts;

    public ProductListAdapter(Context context, int layout, List<ProductModel> productList) {
        this.mContext = context;
        this.layout = layout;
        // This is the caller's own list. filter clears and refills it, so the caller sees the
        // filtered rows too.
        this.productList = productList;
        // A snapshot taken now. Products added to the caller's list later are lost at the next
        // filter call.
        this.allProducts = new ArrayList<>(productList);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public ProductModel getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        TextView productName = (TextView) convertView.findViewById(R.id.product_name);
        productName.setText(productList.get(position).getName());
        return convertView;
    }

    /**
     * Keeps the products whose name contains the text, ignoring case; blank text shows them all.
     * For example "pack" keeps "Packaging" and "Food Packing".
     */
    public void filter(String text) {
        // Case is folded with the default locale and the query is trimmed, so " PACK " matches the
        // same as "pack".
        String query = text.toLowerCase(Locale.getDefault()).trim();
        productList.clear();
        if (query.length() == 0) {
            productList.addAll(allProducts);
        } else {
            for (ProductModel productModel : allProducts) {
                // A product with no name never matches a non-blank query, but it still appears
                // when the query is blank.
                if (productModel.getName() != null && productModel.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    productList.add(productModel);
                }
            }
        }
        notifyDataSetChanged();
    }
}
