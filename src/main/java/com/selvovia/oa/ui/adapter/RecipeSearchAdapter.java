/*
 * Lists recipe search results with a photo, a title and a combined time-and-servings line. The
 * constructor fetches the application's shared HttpImageManager, and getView sends it one load
 * request per row for the photo. The other fields are rebound on every call because rows are
 * recycled through the ViewHolder kept in each view's tag.
 */
package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.ui.httpimage.HttpImageManager;

import java.util.List;

public class RecipeSearchAdapter extends BaseAdapter
{   
	private Activity context;
	private List<Recipe> recipes;
	private LayoutInflater inflater;    
	private HttpImageManager mHttpImageManager;
	
	public RecipeSearchAdapter(Context mcontext, List<Recipe> mRecipes)
	{
		context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		recipes = mRecipes;
	    // Requires the Activity's Application to be OAApplication; the cast fails otherwise.
	    mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
	}	
	
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount() 
	{
		return (recipes != null && recipes.size() > 0)?recipes.size():0;					 
	}
	
	/**
	 * This method returns the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return position;
	}
	
	/**
	 *  This method returns the position as the item id
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		ViewHolder holder;
		
		 if (convertView == null) 
         {   
			 convertView = inflater.inflate(R.layout.list_item_recipes, null);
				
			 holder = new ViewHolder();
	         holder.imgIcon = (ImageView )convertView.findViewById(R.id.list_item_recipe_imageViewPhoto);
	         holder.Name = (TextView)convertView.findViewById(R.id.list_item_recipe_textViewName);
	         holder.TimeAndServing = (TextView)convertView.findViewById(R.id.list_item_recipe_textViewTimeAndServing);		        
	         
	         convertView.setTag(holder);
	     }   
	     else 
	     {
	         holder = (ViewHolder) convertView.getTag();
	     }
		 
		 // The request carries the target ImageView and a placeholder drawable. Only a bitmap
		 // returned at once is applied here; a null result leaves the ImageView untouched by this
		 // method.
		 Bitmap bitmap = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(recipes.get(position).getPhotoUrl()), holder.imgIcon, 2, R.drawable.placeholder_square_small));
	 	
	 	if(bitmap != null)
	 	{
	 		holder.imgIcon.setImageBitmap(bitmap);
	 	}
	 	
	 	holder.Name.setText(recipes.get(position).getTitle());
	 	 
	 	 // Makes two token swaps on one resource string: MINUTES takes the total-time string as
	 	 // is, and SERVINGS takes the servings number. For example, "MINUTES min, SERVINGS
	 	 // servings" with 45 and 4 becomes "45 min, 4 servings".
	 	 String strTimeServing = context.getResources().getString(R.string.time_and_servings).replace("MINUTES", recipes.get(position).getTotalTime()).replace("SERVINGS", recipes.get(position).getServings().toString());
	 	 
	 	holder.TimeAndServing.setText(strTimeServing);
	 	 	 
	     return convertView;
	 }
	 
	class ViewHolder 
	{
		 TextView Name;
		 TextView TimeAndServing;
		 ImageView imgIcon;
	}
}
