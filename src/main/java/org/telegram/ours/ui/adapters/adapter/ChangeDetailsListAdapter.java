/*
 * Shows a list of wallet change records as rows of a RecyclerView, one row per
 * WalletChangeDetails. The host passes a list to setChangeDetailsItemList, and getItemCount sizes
 * the list from it. onCreateViewHolder inflates change_details_list_item and caches its five
 * TextViews in a ViewHolder, and onBindViewHolder fills them from the record at that position. Two
 * numeric fields drive each row: chain picks a suffix for the label, and flowType picks the label
 * string, the sign and color of the amount, and whether a status line is shown. Amounts and
 * balances go through MathUtils.div, and the record's cts seconds go through formatTimeStamp.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.bean.model.WalletChangeDetails;
import org.telegram.ours.util.MathUtils;

public class ChangeDetailsListAdapter extends RecyclerView.Adapter<ChangeDetailsListAdapter.ViewHolder> {

    /**
     * Null until the setter runs. The list is held by reference, not copied, so later edits to the
     * caller's list appear on the next bind.
     */
    private List<WalletChangeDetails> changeDetailsItemList;
    /**
     * Kept for the bind step, which reads R.color.black from its resources.
     */
    private Context context;
    /**
     * Created once from the context so that each onCreateViewHolder call reuses it.
     */
    private LayoutInflater layoutInflater;

    public ChangeDetailsListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Formats only the balance line, not the amount. With Locale.CHINA it groups thousands with
     * commas, so 1234567.5 prints as "1,234,567.5".
     */
    NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
    /**
     * Only stores the list and does not notify the adapter, so the caller must call a notify
     * method such as notifyDataSetChanged afterwards for the rows to refresh.
     */
    public void setChangeDetailsItemList(List<WalletChangeDetails> changeDetailsItemList) {
        this.changeDetailsItemList = changeDetailsItemList;
    }

    /**
     * Inflates one row. attachToRoot is false because RecyclerView adds the view itself, while
     * parent still supplies the layout params. viewType is ignored because every row uses the same
     * layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.change_details_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Every case sets the amount color and the status line's visibility explicitly because holders
     * are recycled. A case that skipped either would keep the color or status text of whatever row
     * the holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WalletChangeDetails walletChangeDetails = changeDetailsItemList.get(position);
        // Suffix added to the label. chain 1 gives " (TRC20) ", chain 2 gives " (ERC20) ", and any
        // other value leaves the label bare. For example, flowType 3 with chain 2 shows the
        // WalletRecharge string followed by " (ERC20) ".
        String usdStr = "";
        if(walletChangeDetails.chain==1){
            usdStr  = " (TRC20) ";
        }else if(walletChangeDetails.chain==2){
            usdStr  = " (ERC20) ";
        }
        // flowType 1, 2, 4 and 10 show a "-" amount in R.color.black. Types 3, 5, 6, 8, 11 and 12
        // show "+" in #EB5134, and 7 and 9 show no sign in #6495ed. The status line is visible
        // only for 1 (Withdrawing), 6 and 8 (WithdrawFailed), and 7 and 9 (WithdrawSuccess).
        switch (walletChangeDetails.flowType) {
            case 1:
                holder.operationName.setText(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw)+usdStr);
                // The sign is a literal prefix chosen by the case, not taken from the value. It is
                // followed by the result of MathUtils.div(amount, 100d, 2), concatenated without
                // nf, so the amount has no grouping separators, and then the USDT string.
                holder.operationAmount.setText("-"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(context.getResources().getColor(R.color.black));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                // The balance passes currentAssets through the same div call and then through nf.
                // Unlike the amount, it therefore gets comma grouping.
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.VISIBLE);
                holder.withdrawResult.setText(LocaleController.getString("Withdrawing", R.string.Withdrawing));
                // This color literal appears only here, so the in-progress status differs from
                // both the failed and the success statuses.
                holder.withdrawResult.setTextColor(Color.parseColor("#FFA500"));
                break;
            case 2:
                holder.operationName.setText(LocaleController.getString("WithdrawFee", R.string.WithdrawFee)+usdStr);
                holder.operationAmount.setText("-"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(context.getResources().getColor(R.color.black));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                // Hidden so that a recycled holder that last showed a withdraw status does not
                // keep it.
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 3:
                holder.operationName.setText(LocaleController.getString("WalletRecharge", R.string.WalletRecharge)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " + nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 4:
                holder.operationName.setText(LocaleController.getString("TransferOut", R.string.TransferOut)+usdStr);
                holder.operationAmount.setText("-"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(context.getResources().getColor(R.color.black));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 5:
                holder.operationName.setText(LocaleController.getString("TransferIn", R.string.TransferIn)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " + nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 6:
                // Uses the same WalletWithdraw label as case 1 but shows a "+" amount and the
                // failed status.
                holder.operationName.setText(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " + nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.VISIBLE);
                holder.withdrawResult.setText(LocaleController.getString("WithdrawFailed", R.string.WithdrawFailed));
                holder.withdrawResult.setTextColor(Color.parseColor("#EB5134"));
                break;
            case 7:
                holder.operationName.setText(LocaleController.getString("WalletWithdraw", R.string.WalletWithdraw)+usdStr);
                // No sign prefix here, unlike the debit and credit cases. The amount and the
                // status share the #6495ed color.
                holder.operationAmount.setText(MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#6495ed"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " + nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.VISIBLE);
                holder.withdrawResult.setText(LocaleController.getString("WithdrawSuccess", R.string.WithdrawSuccess));
                holder.withdrawResult.setTextColor(Color.parseColor("#6495ed"));
                break;
            case 8:
                // Uses the WithdrawFee label of case 2 but with "+" and the failed status,
                // mirroring case 6 for the fee.
                holder.operationName.setText(LocaleController.getString("WithdrawFee", R.string.WithdrawFee)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.VISIBLE);
                holder.withdrawResult.setText(LocaleController.getString("WithdrawFailed", R.string.WithdrawFailed));
                holder.withdrawResult.setTextColor(Color.parseColor("#EB5134"));
                break;
            case 9:
                holder.operationName.setText(LocaleController.getString("WithdrawFee", R.string.WithdrawFee)+usdStr);
                // Like case 7 but with the WithdrawFee label: no sign, #6495ed, and the success
                // status.
                holder.operationAmount.setText(MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#6495ed"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.VISIBLE);
                holder.withdrawResult.setText(LocaleController.getString("WithdrawSuccess", R.string.WithdrawSuccess));
                holder.withdrawResult.setTextColor(Color.parseColor("#6495ed"));
                break;
            case 10:
                // Uses the same debit styling as cases 1, 2 and 4: a "-" prefix and R.color.black.
                holder.operationName.setText(LocaleController.getString("SendRedPacket", R.string.SendRedPacket)+usdStr);
                holder.operationAmount.setText("-"+MathUtils.div(walletChangeDetails.amount,100d,2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(context.getResources().getColor(R.color.black));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " "+nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2))  + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 11:
                holder.operationName.setText(LocaleController.getString("ReceiveRedPacket", R.string.ReceiveRedPacket)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            case 12:
                holder.operationName.setText(LocaleController.getString("ReturnRedPacket", R.string.ReturnRedPacket)+usdStr);
                holder.operationAmount.setText("+"+MathUtils.div(walletChangeDetails.amount, 100d, 2) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.operationAmount.setTextColor(Color.parseColor("#EB5134"));
                holder.operationDate.setText(formatTimeStamp(walletChangeDetails.cts));
                holder.accountBalance.setText(LocaleController.getString("Balance", R.string.Balance) + " " +nf.format(MathUtils.div(walletChangeDetails.currentAssets, 100d, 2)) + " " + LocaleController.getString("USDT", R.string.USDT));
                holder.withdrawResult.setVisibility(View.GONE);
                break;
            // Any flowType outside 1 to 12 throws IllegalStateException from the bind, so the list
            // must hold only these values.
            default:
                throw new IllegalStateException("Unexpected value: " + walletChangeDetails.flowType);
        }

    }

    /**
     * Takes seconds, so 1 becomes 1000 ms after the multiply. A new SimpleDateFormat is built on
     * each call. With no locale or time zone given, it uses the device defaults. If formatting
     * throws, it prints the stack trace and returns null, and setText receives that null.
     */
    private String formatTimeStamp(long timestamp){
        timestamp = timestamp*1000L;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // DateFormat.format(Object) accepts a Number and treats it as milliseconds since the
            // epoch, so the long is boxed and formatted directly.
            return format.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 while the list is null, so RecyclerView does not call onBindViewHolder before the
     * setter has run.
     */
    @Override
    public int getItemCount() {
        if(changeDetailsItemList != null) {
            return changeDetailsItemList.size();
        }else {
            return 0;
        }
    }


    /**
     * Looks up the five views once per inflated row, so each bind reuses the references instead of
     * searching the tree. The IDs must exist in change_details_list_item; otherwise a field stays
     * null and the bind throws when it calls setText.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView operationName;
        TextView operationAmount;
        TextView operationDate;
        TextView accountBalance;
        TextView withdrawResult;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            operationName = itemView.findViewById(R.id.operationName);
            operationAmount = itemView.findViewById(R.id.operationAmount);
            operationDate = itemView.findViewById(R.id.operationDate);
            accountBalance = itemView.findViewById(R.id.accountBalance);
            withdrawResult = itemView.findViewById(R.id.withdrawResult);
        }
    }
}
