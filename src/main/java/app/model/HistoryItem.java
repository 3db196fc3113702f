package app.model;

/**
 * One month of savings (JsonParser.parseMonthlySavings); the savings list reads the total as the
 * amount.
 */
public class HistoryItem {
    public String month;
    public String totalSavings;

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return totalSavings;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTotalSavings(String totalSavings) {
        this.totalSavings = totalSavings;
    }
}
