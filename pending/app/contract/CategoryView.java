package app.contract;

import java.util.List;

import app.support.ticket.SupportTicket;
import app.base.BaseView;

/**
 * Category screen contract. Categories arrive as SupportTicket lists.
 */
public interface CategoryView extends BaseView {
    String getCategoryId();
    void showCategories(List<SupportTicket> ticketList);
    void showSuccess(String message);
    void showError(String message);
}
