/*
 * Renders agenda entries in a list, either all of them or only those whose tab matches tabFilter.
 * It groups entries under a date header that appears only when the date changes from the previous
 * entry. Long descriptions can be collapsed to a fixed-length preview. Tapping a description flips
 * the entry's selected flag and redraws the list, so getSelected means the collapsed state. Every
 * getView inflates a new row and rebuilds its holder.
 */
package com.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.Agenda;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.Date;
import java.util.List;

public class FilterAgendaAdapter extends ArrayAdapter<Agenda> {
  Context context;
  List<Agenda> agendas;

  int layoutRes;


  Date startDate = null;
  Date endDate = null;
  String searchText = "";
  String filterDate = "";
  Agenda currentAgenda;

  /**
   * Shared by all getView calls and overwritten on each one, so it only ever refers to the row
   * being built.
   */
  Holder holder = null;

  /**
   * "All days" shows every entry; any other value is compared with each entry's getTab.
   */
  String tabFilter;

  public FilterAgendaAdapter(Context context, int layoutRes, List<Agenda> agendas, String tabFilter) {
    super(context, layoutRes, agendas);
    this.layoutRes = layoutRes;
    this.context = context;
    this.tabFilter = tabFilter;
    this.agendas = agendas;
  }


  @Override
  public int getCount() {
    // The count covers every entry, including the ones hidden for another tab, which then take up
    // a 1-pixel hidden row.
    return agendas.size();
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View row = inflater.inflate(R.layout.agenda_row, viewGroup, false);
    holder = new Holder();
    holder.titleView = (TextView) row.findViewById(R.id.tv_agenda_title);
    holder.timeView = (TextView) row.findViewById(R.id.tv_agenda_time);
    holder.descriptionView = (TextView) row.findViewById(R.id.tv_agenda_des);
    holder.dateView = (TextView) row.findViewById(R.id.tv_agenda_date);
    holder.dateLayout = (LinearLayout) row.findViewById(R.id.datelayout);
    holder.mainLayout = (LinearLayout) row.findViewById(R.id.ll_main);

    row.setTag(holder);
    // In this mode the description is rendered as HTML, while the tab mode below shows it as plain
    // text.
    if(tabFilter.equals("All days")) {
      if (holder.mainLayout.getVisibility() == View.GONE) {
        holder.mainLayout.setVisibility(View.VISIBLE);
      }

      currentAgenda = agendas.get(position);
      holder.titleView.setText(currentAgenda.getTitle());
      holder.dateView.setText(currentAgenda.getDate());

      if (StringChecker.isNotBlank(currentAgenda.getDes())) {
        // A selected description longer than 76 characters is cut to its first 76 and followed by
        // ".....Show more". For example, a 100-character text shows 76 characters plus the suffix,
        // and a 60-character text always shows in full.
        if (currentAgenda.getSelected() && currentAgenda.getDes().length() > 76) {
          holder.descriptionView.setText(Html.fromHtml(getShortDescription(currentAgenda.getDes(), 76) + ".....Show more"));
          holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
          holder.descriptionView.setText(Html.fromHtml(currentAgenda.getDes()));
          holder.descriptionView.setVisibility(View.VISIBLE);
        }

        // toggle the agenda bound to this row, not the last one bound
        final Agenda rowAgenda = currentAgenda;
        holder.descriptionView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Flipping the flag and calling notifyDataSetChanged redraws every row, which switches
            // this one between preview and full text.
            if (rowAgenda.getSelected()) {
              rowAgenda.setSelected(false);
            } else {
              rowAgenda.setSelected(true);
            }
            notifyDataSetChanged();
          }
        });
      }

      // A blank time hides the time view. Otherwise the time is shown.
      if (StringChecker.isBlank(currentAgenda.getTime())) {
        if (holder.timeView.getVisibility() == View.VISIBLE) {
          holder.timeView.setVisibility(View.GONE);

        }
      } else {
        holder.timeView.setText(currentAgenda.getTime());
      }

      // The header is hidden when an entry's date equals the previous entry's. For example, two
      // consecutive "Day 1" entries show the header only above the first one.
      if (StringChecker.isNotBlank(currentAgenda.getDate())) {
        if (position != 0) {
          Agenda previousAgenda = agendas.get(position - 1);
          // The current date is non-blank here, so it is compared against the previous one.
          if (currentAgenda.getDate().equals(previousAgenda.getDate())) {
            holder.dateLayout.setVisibility(View.GONE);
          }

        } else {
          holder.dateView.setVisibility(View.VISIBLE);
        }
      }

    }else {
      currentAgenda = agendas.get(position);

      // Entries from other tabs fall through to the else branch and are collapsed.
      if(tabFilter.equals(currentAgenda.getTab())) {
        holder.mainLayout.setVisibility(View.VISIBLE);
        holder.dateView.setText(currentAgenda.getDate());
        holder.titleView.setText(currentAgenda.getTitle());

        if (StringChecker.isNotBlank(currentAgenda.getDate())) {
          if (position != 0) {
            Agenda previousAgenda = agendas.get(position - 1);
            // The previous entry's date is compared only when it belongs to the same tab. When the
            // tab differs, the header is shown, so each tab starts with its own date.
            if(previousAgenda.getTab().equals(currentAgenda.getTab())) {
              if (currentAgenda.getDate().equals(previousAgenda.getDate())) {
                holder.dateLayout.setVisibility(View.GONE);
              }
            }else{
              holder.dateLayout.setVisibility(View.VISIBLE);
            }
          } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
          }
        }

        if (StringChecker.isNotBlank(currentAgenda.getDes())) {
          if (currentAgenda.getSelected() && currentAgenda.getDes().length() > 76) {
            holder.descriptionView.setText(getShortDescription(currentAgenda.getDes(), 76) + ".....Show more");
            holder.descriptionView.setVisibility(View.VISIBLE);
          } else {
            holder.descriptionView.setText(currentAgenda.getDes());
            holder.descriptionView.setVisibility(View.VISIBLE);
          }

          final Agenda rowAgenda = currentAgenda;
          holder.descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (rowAgenda.getSelected()) {
                rowAgenda.setSelected(false);
              } else {
                rowAgenda.setSelected(true);
              }
              notifyDataSetChanged();
            }
          });
        }

        if (StringChecker.isBlank(currentAgenda.getTime())) {
          if (holder.timeView.getVisibility() == View.VISIBLE) {
            holder.timeView.setVisibility(View.GONE);

          }
        } else {
          holder.timeView.setText(currentAgenda.getTime());
        }
      }else{
        // Hidden rows get a height of 1 as well as GONE visibility.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.setVisibility(View.GONE);
      }
    }

    return row;
  }

  /**
   * Returns the first i characters of a non-empty string. Callers pass i = 76 only after checking
   * that the length exceeds 76, which keeps substring in range.
   */
  private String getShortDescription(String s, int i) {
    if (!TextUtils.isEmpty(s)) {
      s = s.substring(0, i);
    }
    return s;
  }


  static class Holder {
    TextView titleView;
    TextView timeView;
    TextView descriptionView;
    TextView dateView;
    LinearLayout dateLayout;
    LinearLayout mainLayout;

  }
}
