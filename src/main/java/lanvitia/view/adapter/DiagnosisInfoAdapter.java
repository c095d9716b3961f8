/*
 * Lists diagnosis files with their name, size and download status, with an export button on each
 * row. getView reuses row views through a tagged ViewHolder and formats the byte size as KB or MB.
 * Export clicks pass the PublicUtil.isFastDoubleClick filter and go to the
 * ExportDiagnosisInterface, which must be set through setExportDiagnosisInterface before any
 * click.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import lanvitia.model.bean.lapi.DiagnosisInfo;
import lanvitia.operation.util.PublicUtil;

/**
 * 文件诊断Adapter
 */
public class DiagnosisInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DiagnosisInfo> mList;
    private ExportDiagnosisInterface mExportDiagnosisInterface;

    public DiagnosisInfoAdapter(Context context, ArrayList<DiagnosisInfo> diagnosisInfoArrayList) {
        this.mContext = context;
        // The caller's list is held directly, not copied, so the rows show whatever that list
        // holds.
        this.mList = diagnosisInfoArrayList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.diagnosis_info_adapter_re, null);
            viewHolder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            viewHolder.tv_file_size = convertView.findViewById(R.id.tv_file_size);
            viewHolder.tv_file_status = convertView.findViewById(R.id.tv_file_status);
            viewHolder.btn_export = convertView.findViewById(R.id.btn_export);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DiagnosisInfo diagnosisInfo = mList.get(position);
        viewHolder.tv_file_name.setText(diagnosisInfo.getFileName());
        // Integer division truncates to whole KB, so fewer than 1024 bytes shows "0KB". For
        // example, 1,572,864 bytes gives 1536 KB, which becomes 1.5 MB below.
        long fileSizeKB = diagnosisInfo.getSize() / 1024;
        double fileSizeMB = 0;
        if (fileSizeKB >= 1024) {
            // Rounds to one decimal, half up: 1100 KB / 1024.0 = 1.074… gives 1.1MB.
            fileSizeMB = new BigDecimal(fileSizeKB / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // fileSizeMB stays 0 only for sizes under 1024 KB, because 1024 KB or more rounds to at
        // least 1.0.
        if (fileSizeMB == 0) {
            String fileSize = fileSizeKB + "KB";
            viewHolder.tv_file_size.setText(fileSize);
        } else {
            String fileSize = fileSizeMB + "MB";
            viewHolder.tv_file_size.setText(fileSize);
        }
        int fileStatus = diagnosisInfo.isDownload()
                ? R.string.export_diagnosis_current_status_downloaded
                : R.string.export_diagnosis_current_status_not_downloaded;
        viewHolder.tv_file_status.setText(fileStatus);
        viewHolder.btn_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that PublicUtil treats as too quick after the previous one is ignored;
                // otherwise this row's item is handed to export.
                if (PublicUtil.isFastDoubleClick()) return;
                mExportDiagnosisInterface.export(diagnosisInfo);
            }
        });
        return convertView;
    }

    public void setExportDiagnosisInterface(ExportDiagnosisInterface exportDiagnosisInterface) {
        mExportDiagnosisInterface = exportDiagnosisInterface;
    }

    /**
     * Implemented by the screen using the adapter to carry out the export of the chosen file.
     */
    public interface ExportDiagnosisInterface {
        void export(DiagnosisInfo diagnosisInfo);
    }

    static class ViewHolder {
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_status;
        Button btn_export;
    }
}
