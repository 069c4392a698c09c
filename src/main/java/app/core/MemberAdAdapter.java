/*
 * Base RecyclerView adapter for member-centre ad tiles. It holds the item list and a task map,
 * while subclasses create and bind the holders. setItems and setTaskInfoMap both refresh the whole
 * list. getItem returns null for positions out of range. bindImage reloads a tile's rounded image
 * only when its address has changed.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.xiaojing.tv.R;

import java.util.HashMap;
import java.util.List;

public abstract class MemberAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<MemberAdItem> items;

    public HashMap<String, TaskInfo> taskMap;

    public MemberAdAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MemberAdItem> items){
        this.items = items;
        this.notifyDataSetChanged();;
    }

    public MemberAdItem getItem(int index){
        if(this.items != null && index >= 0 && index < this.items.size()){
            return this.items.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setTaskInfoMap(HashMap<String, TaskInfo> taskInfoMap) {
        this.taskMap = taskInfoMap;
        notifyDataSetChanged();
    }

    public TaskInfo getTaskInfo(MemberAdItem memberItem) {
        // Only items whose attribute type is 5 are linked to a task, looked up by the attribute's
        // code; every other item gets null.
        if(memberItem != null && memberItem.getAttribute() != null && memberItem.getAttribute().getType() == 5 && this.taskMap != null){
            return this.taskMap.get(memberItem.getAttribute().getCode());
        }
        return null;
    }

    public void bindImage(ViewHolder vh, String uri){


        boolean needLoad = false ;
        // vh.imageUrl remembers what the holder last loaded, and an empty uri is recorded as
        // "default". Binding "a" twice loads once, and binding "" twice also loads once.
        if(TextUtils.isEmpty(uri)){
            if(!"default".equals(vh.imageUrl)){
                vh.imageUrl = "default";
                needLoad = true;
            }
        } else if(!uri.equals(vh.imageUrl)){
            vh.imageUrl = uri;
            needLoad = true;
        }

        if(needLoad){
            // Clears the old bitmap first so a recycled holder doesn't show the previous item's
            // image while loading. The default drawable serves as both placeholder and error
            // image.
            vh.image.setImageBitmap(null);
            ImageLoadConfig config = ImageLoadConfig.builder();
            config.setPlaceholder(R.drawable.bg_member_default);
            config.setError(R.drawable.bg_member_default);
            config.setTransform(new RoundedTransform(12, 0, RoundedTransform.Corner.ALL));
            GlideImageLoader.load(context, uri, vh.image, config );
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public String imageUrl;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
