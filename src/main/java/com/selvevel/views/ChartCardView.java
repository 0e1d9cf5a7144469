/*
 * Renders a card with a titled line chart of one body metric over a window of days, plus an
 * average label and, for weight, a dashed goal line. loadData starts a background task that
 * fetches the records for the interval. Its callback hands them to updateGraph, which sizes the
 * window, maps each nonzero record to a day slot, builds one x label per slot and computes the
 * average. loadDataWithChartDataSet then styles the series, widens the y range for the goal and
 * for a minimum span, and refreshes the chart. The noData flag records whether the last update
 * found anything to plot.
 */
package com.selvevel.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.GraphAmigo;
import com.selvevel.tasks.ChartCardViewDataAsyncTask;
import com.selvevel.utils.DateUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.StringUtils;
import com.selvevel.utils.UnitsUtils;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Card view that inflates its own layout and binds its child views when constructed; all three
 * constructors go through init.
 */
public class ChartCardView extends CardView
{
	public static enum UnitType
	{
		MASS, INDEX, PERCENTAGE
	}

	public static enum GraphInterval
	{
		WEEK, MONTH, YEAR, ALL
	}

	public static enum GraphType
	{
		WEIGHT, BMI, FAT, WATER, MUSCLE, BONE
	}

	private static final String TAG = "ChartCardView";

	@BindView(R.id.chartLinearLayout)
	LinearLayout chartLinearLayout;

	@BindView(R.id.labelTextView)
	TextView labelTextView;

	@BindView(R.id.averageTextView)
	TextView averageTextView;

	@BindView(R.id.lineChart)
	LineChart lineChart;

	/**
	 * Series from the most recent load; it is replaced on each call that has entries.
	 */
	private LineDataSet dataSet;

	/**
	 * True after an update that produced no plottable points; read through noDataShown.
	 */
	private boolean noData;
	/**
	 * Smallest y span the chart will show, in kilograms; it is converted to pounds for non-metric
	 * users before the comparison.
	 */
	private static final float MIN_Y_AXIS_RANGE_KG = 2.4f;

	// region Constructors

	public ChartCardView(final Context context)
	{
		super(context);
		init(null);
	}

	/**
	 * Method Name: ChartCardView
	 *
	 * @param context  Reference to caller class
	 * @param attrs    View attribute parameters
	 * @param defStyle View style attributes
	 */
	public ChartCardView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Method Name: ChartCardView
	 * Description: Constructor
	 *
	 * @param context Reference to caller class
	 * @param attrs   View attribute parameters
	 */
	public ChartCardView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}
	// endregion

	// region Public Methods

	public boolean noDataShown()
	{
		return noData;
	}
	// endregion

	// region Private Methods

	private void init(final AttributeSet attrs)
	{
		// Inflating with this as the root attaches the layout's children, so ButterKnife.bind must
		// come after it for the bound fields to be set.
		inflate(getContext(), R.layout.view_chart_card_view, this);
		ButterKnife.bind(this);

		lineChart.setDescription("");
		// The chart is display-only, with touch, drag and scale all turned off.
		lineChart.setTouchEnabled(false);
		lineChart.setDragEnabled(false);
		lineChart.setScaleEnabled(false);

		lineChart.setMinOffset(14.0f);

		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);

		lineChart.getLegend().setEnabled(false);
		lineChart.setNoDataText(getContext().getString(R.string.no_data));
		int noDataTextColor = ContextCompat.getColor(getContext(), R.color.orange);
		// The info paint draws the no-data message, so this sets that message's color.
		lineChart.getPaint(Chart.PAINT_INFO).setColor(noDataTextColor);
		lineChart.setExtraBottomOffset(4.0f);

		//Configure X Axis
		lineChart.getXAxis().setEnabled(true);
		lineChart.getXAxis().setDrawGridLines(true);
		lineChart.getXAxis().setDrawAxisLine(false);
		lineChart.getXAxis().setGridColor(ContextCompat.getColor(getContext(), R.color.gray));
		lineChart.getXAxis().setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		lineChart.getXAxis().setAvoidFirstLastClipping(false);

		//Configure Y Axis
		lineChart.getAxisLeft().setEnabled(true);
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisLeft().setDrawAxisLine(false);
		lineChart.getAxisLeft().setStartAtZero(false);
		lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

		//Right Y axis: line only, no labels
		lineChart.getAxisRight().setEnabled(true);
		lineChart.getAxisRight().setDrawAxisLine(true);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getAxisRight().setDrawLabels(false);
	}

	/**
	 * Number of day slots per interval. ALL gives 0 because updateGraph takes its length from the
	 * records; when there are no records, the no-data return happens before any slot is used.
	 */
	private int dayCount(final GraphInterval graphInterval)
	{
		if (graphInterval == GraphInterval.WEEK)
		{
			return 7;
		}

		if (graphInterval == GraphInterval.MONTH)
		{
			return 30;
		}

		if (graphInterval == GraphInterval.YEAR)
		{
			return 365;
		}

		return 0;
	}

	/**
	 * Localized title for each metric, or an empty string for any other value.
	 */
	private String graphName(final GraphType graphType)
	{
		if (graphType == GraphType.WEIGHT)
		{
			return getContext().getString(R.string.body_weight);
		}

		if (graphType == GraphType.BMI)
		{
			return getContext().getString(R.string.body_mass_index);
		}

		if (graphType == GraphType.FAT)
		{
			return getContext().getString(R.string.body_fat);
		}

		if (graphType == GraphType.WATER)
		{
			return getContext().getString(R.string.body_water);
		}

		if (graphType == GraphType.MUSCLE)
		{
			return getContext().getString(R.string.muscle_mass);
		}

		if (graphType == GraphType.BONE)
		{
			return getContext().getString(R.string.bone_mass);
		}
		return "";
	}

	/**
	 * WEIGHT is a mass and BMI an index; every other type, including MUSCLE and BONE, falls to
	 * PERCENTAGE. This choice drives the unit conversion and the % suffix.
	 */
	public UnitType unitTypeForGraphType(final GraphType type)
	{
		if (type == GraphType.WEIGHT)
		{
			return UnitType.MASS;
		}

		if (type == GraphType.BMI)
		{
			return UnitType.INDEX;
		}

		return UnitType.PERCENTAGE;
	}

	/**
	 * Returns a color resource id, not a resolved color, which callers pass through
	 * ContextCompat.getColor; WEIGHT falls through to the primary color.
	 */
	public int getColorForGraphType(final GraphType graphType)
	{
		if (graphType == GraphType.BMI)
		{
			return R.color.bmi_color;
		}

		if (graphType == GraphType.FAT)
		{
			return R.color.fat_color;
		}

		if (graphType == GraphType.WATER)
		{
			return R.color.water_color;
		}

		if (graphType == GraphType.MUSCLE)
		{
			return R.color.muscle_color;
		}

		if (graphType == GraphType.BONE)
		{
			return R.color.bone_color;
		}

		return R.color.color_primary;
	}

	/**
	 * Picks the DataManager query that matches the interval; anything other than WEEK, MONTH or
	 * YEAR reads the all-time records.
	 */
	private List<DataRecord> getRecordsForInterval(final GraphInterval graphInterval)
	{
		return graphInterval == GraphInterval.WEEK
			   ? DataManager.INSTANCE.getLastWeekSavedDataRecords(getContext())
			   : graphInterval == GraphInterval.MONTH
				 ? DataManager.INSTANCE.getLastMonthSavedDataRecords(getContext())
				 : graphInterval == GraphInterval.YEAR
				   ? DataManager.INSTANCE.getLastYearSavedDataRecords(getContext())
				   : DataManager.INSTANCE.getAllTimeSavedDataRecords(getContext());
	}

	/**
	 * Fetches records through ChartCardViewDataAsyncTask and redraws through updateGraph when its
	 * listener fires. goalWeight only affects the WEIGHT goal line.
	 */
	public void loadData(final GraphType graphType, final GraphInterval graphInterval, final float goalWeight)
	{
		new ChartCardViewDataAsyncTask(graphInterval, getContext(), new ChartCardViewDataAsyncTask.ChartCardViewDataListener()
		{
			@Override
			public void result(final List<DataRecord> dataRecords)
			{
				updateGraph(graphType, graphInterval, goalWeight, dataRecords);
			}
		}).execute();
	}

	private void updateGraph(final GraphType graphType, final GraphInterval graphInterval, final float goalWeight, final List<DataRecord> records)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		final String unitStyle = UserManager.INSTANCE.getCurrentUser().getUnit();
		int thisYear = calendar.get(Calendar.YEAR);
		labelTextView.setText(graphName(graphType));

		// Day index of today, which is the right edge of the window except in the long ALL case.
		long toDayIdx = DataRecord.dayIndex(new Date());
		int numberOfDays = dayCount(graphInterval);
		Date anchorDate;
		// For ALL, the window snaps to a week, a month or a year depending on how far back the
		// first record lies. For example, a first record 10 days ago selects the 30-slot window
		// starting 29 days ago.
		if (graphInterval == GraphInterval.ALL && records.size() > 0)
		{
			// Assumes records run oldest to newest, so the first and last elements bound the data.
			DataRecord firstRecord = records.get(0);
			DataRecord lastRecord = records.get(records.size() - 1);
			LogUtils.d(TAG, "first record: " + firstRecord.getTimestamp());
			LogUtils.d(TAG, "last record: " + lastRecord.getTimestamp());
			// Calendar days back to the first record's day; a window of n slots reaches n - 1 days
			// back.
			int daysSinceFirstRecord = (int) (toDayIdx - firstRecord.dayIndex());

			if (daysSinceFirstRecord >= 0 && daysSinceFirstRecord < 7)
			{
				numberOfDays = dayCount(GraphInterval.WEEK);
				calendar.add(Calendar.DAY_OF_YEAR, -(numberOfDays - 1));
				anchorDate = calendar.getTime();
			}
			else if (daysSinceFirstRecord >= 7 && daysSinceFirstRecord < 30)
			{
				numberOfDays = dayCount(GraphInterval.MONTH);
				calendar.add(Calendar.DAY_OF_YEAR, -(numberOfDays - 1));
				anchorDate = calendar.getTime();
			}
			else if (daysSinceFirstRecord >= 30 && daysSinceFirstRecord < 365)
			{
				numberOfDays = dayCount(GraphInterval.YEAR);
				calendar.add(Calendar.DAY_OF_YEAR, -(numberOfDays - 1));
				anchorDate = calendar.getTime();
			}
			else
			{
				// With a year or more of history, the window spans exactly the first to the last
				// record day and ends on the last record rather than today. For example, a first
				// record 400 days ago and a last one 5 days ago give 396 slots.
				toDayIdx = lastRecord.dayIndex();
				numberOfDays = (int) (lastRecord.dayIndex() - firstRecord.dayIndex()) + 1;
				anchorDate = firstRecord.getTimestamp();
			}
		}
		else
		{
			// Fixed intervals end today and start numberOfDays - 1 days earlier, so a week covers
			// today and the six days before it.
			calendar.add(Calendar.DAY_OF_YEAR, -(numberOfDays - 1));
			anchorDate = calendar.getTime();
		}

		ArrayList<GraphAmigo> graphAmigos = new ArrayList<>();
		int count = 0;
		float total = 0;
		// Set from each WEIGHT record before the zero check, so each point carries its own
		// record's reached goal, which may be null.
		GoalWeight goalWeightForGraph = null;

		for (DataRecord dataRecord : records)
		{
			float value = dataRecord.valueForGraphType(graphType);
			// Only mass metrics are converted: the stored value is treated as kilograms and
			// becomes pounds for IMPERIAL or stones for STONE.
			if (unitTypeForGraphType(graphType) == UnitType.MASS && unitStyle.equals("IMPERIAL"))
			{
				value = UnitsUtils.kgToLbs(value);
			}
			else if (unitTypeForGraphType(graphType) == UnitType.MASS && unitStyle.equals("STONE"))
			{
				value = UnitsUtils.kgToStone(value);
			}

			if (graphType == GraphType.WEIGHT)
			{
				goalWeightForGraph = dataRecord.getReachedGoalWeight();
			}

			// Zero means no reading for this metric, so the record neither counts toward the
			// average nor plots.
			if (value == 0)
			{
				continue;
			}

			// The total also includes records that fall before the window, because the range check
			// comes after this line.
			total += value;
			count++;
			// Slot index counted from the window start. With 7 slots, today maps to 7 - 0 - 1 = 6,
			// three days ago to 3, and eight days ago to -2.
			int amigoArrayIdx = numberOfDays - (int) (toDayIdx - dataRecord.dayIndex()) - 1;
			// Records falling before the start of the shown range are not plotted
			if (amigoArrayIdx >= 0)
			{
				graphAmigos.add(new GraphAmigo(value, amigoArrayIdx, goalWeightForGraph));
			}
		}

		LogUtils.d("GraphAmigo", "Graph Amigos for " + graphType);
		for (GraphAmigo amigo : graphAmigos)
		{
			amigo.log();
		}

		// With no plottable point, the chart is cleared, the average is blanked and noData is set;
		// visibility is left unchanged.
		if (graphAmigos.size() == 0)
		{
			loadDataWithChartDataSet(null, null, null, graphType, -1);
			averageTextView.setText("");
			noData = true;
			return;
		}

		setVisibility(View.VISIBLE);
		noData = false;
		ArrayList<Entry> graphEntries = new ArrayList<>();
		ArrayList<Entry> goalEntries = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<String>();
		// Windows longer than a week show "MMM d" dates, while a week shows weekday names.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.getDefault());
		SimpleDateFormat formatterWeek = new SimpleDateFormat("EEE", Locale.getDefault());
		if (numberOfDays > dayCount(GraphInterval.WEEK))
		{
			formatterWeek = formatter;
		}

		for (int i = 0; i < numberOfDays; i++)
		{
			// Windows of a year or more switch to month names, adding a two-digit year for dates
			// outside the current year.
			if (numberOfDays >= dayCount(GraphInterval.YEAR))
			{
				//Label by month, adding the year when it is not the current one
				calendar.setTime(anchorDate);
				if (calendar.get(Calendar.YEAR) == thisYear)
				{
					formatterWeek = new SimpleDateFormat("MMM", Locale.getDefault());
				}
				else
				{
					formatterWeek = new SimpleDateFormat("MMM yy", Locale.getDefault());
				}
			}

			// Relies on graphAmigos being in ascending slot order with one entry per day. Only the
			// head is compared with slot i and removed on a match, so the list is consumed as the
			// loop walks forward.
			if (graphAmigos.size() > 0)
			{
				GraphAmigo amigo = graphAmigos.get(0);
				if (amigo.dayIndex == i)
				{
					if (amigo.goalWeight != null && graphType == GraphType.WEIGHT)
					{
						// A point whose record reached a goal gets a second entry at the same
						// spot, which is drawn as a ring marker.
						goalEntries.add(new Entry(amigo.value, i));
					}
					graphEntries.add(new Entry(amigo.value, i));
					graphAmigos.remove(amigo);
				}
			}

			// The final slot reads "today" unless an ALL window ends on a past record day, in
			// which case it shows that day's date.
			if (i == numberOfDays - 1)
			{
				if (graphInterval == GraphInterval.ALL && !DateUtils.areDatesSameDay(anchorDate, new Date()))
				{
					xVals.add(formatterWeek.format(anchorDate));
				}
				else
				{
					xVals.add(getContext().getString(R.string.today));
				}
			}
			else
			{
				xVals.add(formatterWeek.format(anchorDate));
			}

			// anchorDate moves forward one day per slot, so each label names its own day.
			calendar.setTime(anchorDate);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			anchorDate = calendar.getTime();
		}

		if (count != 0)
		{
			float average = total / count;
			if (unitStyle.equals("STONE") && unitTypeForGraphType(graphType) == UnitType.MASS)
			{
				// Stone averages are split into whole stones and the leftover pounds, with the
				// remainder computed by NumberUtils.
				int basePart = (int) average;
				float remainderPoundPart = NumberUtils.extractPoundsRemainderFromStones(average);
				averageTextView.setText(getResources().getString(R.string.formatted_average_stone_value, basePart, remainderPoundPart));
			}
			else
			{
				averageTextView.setText(getContext().getString(R.string.average_value_format, average));
			}
		}

		loadDataWithChartDataSet(graphEntries, goalEntries, xVals, graphType, goalWeight);
	}

	/**
	 * Builds and styles the chart from the prepared entries. Null entries or labels clear the
	 * chart, and BONE always collapses the chart area instead of drawing.
	 */
	private void loadDataWithChartDataSet(ArrayList<Entry> graphEntries, ArrayList<Entry> goalEntries, ArrayList<String> xVals, GraphType graphType, float goalWeight)
	{
		String unitStyle = UserManager.INSTANCE.getCurrentUser().getUnit();

		// BONE never draws: the container shrinks to wrap its content and the chart is removed
		// from the layout.
		if (graphType == GraphType.BONE)
		{
			ViewGroup.LayoutParams params = chartLinearLayout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			chartLinearLayout.setLayoutParams(params);
			lineChart.setVisibility(View.GONE);
			return;
		}

		if (graphEntries != null && xVals != null)
		{
			//Reset axis range
			lineChart.getAxisLeft().resetAxisMinValue();
			lineChart.getAxisLeft().resetAxisMaxValue();
			lineChart.getXAxis().setDrawAxisLine(true);
			LineData lineData = new LineData(xVals);
			dataSet = new LineDataSet(graphEntries, "");
			dataSet.setDrawValues(false);

			int colorResId = getColorForGraphType(graphType);
			int color = ContextCompat.getColor(getContext(), colorResId);
			dataSet.setColor(color);
			dataSet.setFillColor(color);
			dataSet.setDrawFilled(true);

			dataSet.setLineWidth(1.5f);
			dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			dataSet.setDrawVerticalHighlightIndicator(false);
			dataSet.setDrawHorizontalHighlightIndicator(false);

			// A lone point has no line segment, so a small filled circle makes it visible.
			if (graphEntries.size() == 1)
			{
				dataSet.setDrawCircles(true);
				dataSet.setCircleRadius(2.0f);
				dataSet.setCircleHoleRadius(0.0f);
				dataSet.setCircleColor(color);
			}
			else
			{
				dataSet.setDrawCircles(false);
			}

			lineData.addDataSet(dataSet);

			// goalEntries is non-null whenever graphEntries is, because updateGraph builds both
			// lists together.
			if (goalEntries.size() > 0)
			{
				LineDataSet targetWeightDataSet = new LineDataSet(goalEntries, "");
				targetWeightDataSet.setDrawCircles(true);
				targetWeightDataSet.setCircleRadius(4.0f);
				targetWeightDataSet.setCircleHoleRadius(3.0f);
				targetWeightDataSet.setCircleColor(color);
				targetWeightDataSet.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.bmi_color));
				targetWeightDataSet.setValueTextSize(0.0f);
				lineData.addDataSet(targetWeightDataSet);
			}

			float yRange = Math.abs(dataSet.getYMax() - dataSet.getYMin());

			float yMin = dataSet.getYMin();
			float yMax = dataSet.getYMax();

			if (graphType == GraphType.WEIGHT && goalWeight > 0)
			{
				if (goalWeight > dataSet.getYMax())
				{
					// When the goal is above the data, the headroom is 23% of the gap with a floor
					// of 10. For example, a data max of 70 and a goal of 80 give 2.3, which is
					// raised to 10, so the top becomes 90.
					float maxYExtension = 0.23f * (goalWeight - dataSet.getYMax());

					float amountToIncreaseYAxisBy = maxYExtension < 10 ? 10 : maxYExtension;
					yMax = goalWeight + amountToIncreaseYAxisBy;
					lineChart.getAxisLeft().setAxisMaxValue(yMax);
					yRange = Math.abs(yMax - dataSet.getYMin());
				}
				else if (goalWeight < dataSet.getYMin())
				{
					// When the goal is below the data, there is no floor. For example, a data min
					// of 70 and a goal of 60 give a gap of 10, so the bottom becomes 60 - 2.3 =
					// 57.7.
					float gapBetweenTargetAndMin = dataSet.getYMin() - goalWeight;
					float maxYExtension = 0.23f * gapBetweenTargetAndMin;

					yMin = goalWeight - maxYExtension;
					lineChart.getAxisLeft().setAxisMinValue(yMin);
					yRange = Math.abs(dataSet.getYMax() - yMin);
				}

				// Goal line drawn on the left axis at goalWeight, labelled in stones and pounds
				// for STONE users and as a plain number otherwise.
				LimitLine goalLine = new LimitLine(goalWeight);
				if (unitStyle.equals("STONE"))
				{
					String formattedGoalWeightString = StringUtils.getFormattedValueInStones(goalWeight);
					goalLine.setLabel(getContext().getString(R.string.goal_line_label_string, formattedGoalWeightString));
				}
				else
				{
					goalLine.setLabel(getContext().getString(R.string.goal_line_label, goalWeight));
				}
				goalLine.setTextSize(12.0f);
				int lineColor = ContextCompat.getColor(getContext(), R.color.bright_turquoise_2);
				goalLine.setLineColor(lineColor);
				goalLine.setTextColor(color);
				goalLine.setLineWidth(1.5f);
				goalLine.enableDashedLine(40f, 20f, 3f);

				lineChart.getAxisLeft().addLimitLine(goalLine);
			}
			lineChart.setData(lineData);

			// A flat series is padded evenly. For example, a 1.0 kg spread for a metric user adds
			// (2.4 - 1.0) / 2 = 0.7 below and above.
			float minYAxisRange = MIN_Y_AXIS_RANGE_KG;
			if (!UserManager.INSTANCE.getCurrentUser().isMetric())
			{
				minYAxisRange = UnitsUtils.kgToLbs(MIN_Y_AXIS_RANGE_KG);
			}
			if (yRange < minYAxisRange)
			{
				float amountToIncreaseYRangeByInHalf = (minYAxisRange - yRange) / 2.0f;
				lineChart.getAxisLeft().setAxisMinValue(yMin - amountToIncreaseYRangeByInHalf);
				lineChart.getAxisLeft().setAxisMaxValue(yMax + amountToIncreaseYRangeByInHalf);
			}

			// Keeps the axis from dipping below zero after the padding or goal extension.
			if (lineChart.getAxisLeft().getAxisMinimum() <= 0.0f)
			{
				lineChart.getAxisLeft().setAxisMinValue(0.0f);
			}

			// Left-axis labels use stones-and-pounds text for STONE weight and one decimal
			// otherwise, with % appended for percentage metrics. The unit is read each time a
			// label is formatted.
			YAxisValueFormatter axisValueFormatter = new YAxisValueFormatter()
			{
				@Override
				public String getFormattedValue(float value, YAxis yAxis)
				{
					String label;
					if (UserManager.INSTANCE.getCurrentUser().getUnit().equals("STONE") && graphType == GraphType.WEIGHT)
					{
						label = StringUtils.getFormattedValueInStones(value);
					}
					else
					{
						label = String.format(Locale.getDefault(), "%.1f", value);
					}
					if (unitTypeForGraphType(graphType) == UnitType.PERCENTAGE)
					{
						label += "%";
					}
					return label;
				}
			};
			lineChart.getAxisLeft().setValueFormatter(axisValueFormatter);

			// Narrow ranges get fewer labels: a span up to 5 gets 4, up to 50 gets 5, and anything
			// larger gets 6. Forcing the count spaces them evenly from min to max.
			int numberOfYAxisLabels = 6;
			if (yRange <= 5)
			{
				numberOfYAxisLabels = 4;
			}
			else if (yRange <= 50)
			{
				numberOfYAxisLabels = 5;
			}

			lineChart.getAxisLeft().setLabelCount(numberOfYAxisLabels, true);
		}
		else
		{
			lineChart.clear();
		}

		// Runs for both the drawn and the cleared paths, so the chart recalculates and lays itself
		// out again.
		lineChart.notifyDataSetChanged();
		lineChart.requestLayout();
	}
	// endregion
}
