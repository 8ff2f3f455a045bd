/*
 * Draws a line chart of a list of doubles: horizontal grid lines with value labels, one x position
 * per data point with distance labels, and the points joined by straight segments or curves. The
 * value scale expects an order. getMinAndMaxDataValue on the raw values sets the offset, line
 * count and step; getProcessData subtracts that offset; setData stores the result with a colour
 * and total distance. onDraw maps each value onto the plot height through getpoints and adds the
 * offset back only in the axis labels.
 */
package com.elvedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MyChartView extends View
{

	public static enum LineStyle
	{
		Line, Curve
	};

	private LineStyle style=LineStyle.Line;

	private ArrayList<Double> listData;

	private Point[] mPoints = new Point[100];

	private Context context;

	private int mColor;
	/**
	 * Plot height in pixels, where 0 means not yet measured. onDraw fills it once from the view
	 * height minus marginBottom, so later size changes keep the first value.
	 */
	private int bheight = 0;

	private int hLineNameCount = 0;
	/**
	 * These defaults give hLineCount / hLineStep = 7 / 10 = 0 grid lines until
	 * getMinAndMaxDataValue or the setters change them.
	 */
	private int hLineCount = 7;
	private int hLineStep = 10;

	private double maxFar;

	private int marginTop = 5;

	private int marginBottom = 35;

	private int resBgid = 0;
	
	private boolean isShowVLine;
	
	private double diffValue = 5;
	
	private DecimalFormat df = new DecimalFormat("#.#");

	public MyChartView(Context ct)
	{
		super(ct);
		this.context = ct;
	}

	public MyChartView(Context ct, AttributeSet attrs)
	{
		super(ct, attrs);
		this.context = ct;
	}

	public MyChartView(Context ct, AttributeSet attrs, int defStyle)
	{
		super(ct, attrs, defStyle);
		this.context = ct;
	}

	/**
	 * Only stores the values. The x-axis point count comes from this list's size, and far is the
	 * total distance that the km labels divide up.
	 */
	public void setData(ArrayList<Double> listData, int color,double far)
	{
		this.hLineNameCount = listData.size();
		this.listData = listData;
		this.mColor = color;
		this.maxFar=far;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (resBgid != 0)
		{
			setBackgroundResource(resBgid);
		}
		int width = 0;
		int height = getHeight();
		if (bheight == 0)
		{
			bheight = height - dip2px(context, marginBottom);
		}

		width = getWidth();

		int blwidh = dip2px(context, 30);
		// 横线个数和步长
		int pjsize = hLineCount / hLineStep;

		// 横线画笔
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setAlpha(100);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(sp2px(context, 12));

		for (int i = 0; i < pjsize; i++)
		{
			if (i == 0)
			{
				canvas.drawLine(blwidh, bheight - bheight / pjsize * i
						+ marginTop, width - blwidh, bheight - bheight / pjsize
						* i + marginTop, paint);
			}else if(i>0&&i<pjsize){
				// 其它有文字
				canvas.drawLine(blwidh, bheight - bheight / pjsize * i
						+ marginTop, width - blwidh, bheight - bheight / pjsize
						* i + marginTop, paint);

				drawText(String.valueOf((int)(hLineStep * i+diffValue)),
						(blwidh * 2)-dip2px(context, 45), bheight
								- bheight / pjsize * i + marginTop
								+ dip2px(context, 5), canvas);
			}
			
		}

		// list
		ArrayList<Integer> xlist = new ArrayList<Integer>();

		paint.setColor(Color.GRAY);
		paint.setAlpha(100);
		if (hLineNameCount != 0)
		{
			// Spaces out about six distance labels: every labelStep-th point shows maxFar / 7
			// times its label index, to one decimal place. Example: 12 points give labelStep 2, so
			// points 0, 2, ..., 10 read 0 up to 5/7 of maxFar.
			int labelStep = Math.max(1, hLineNameCount / 6);
			for (int i = 0; i < hLineNameCount; i++)
			{
				xlist.add((width - blwidh) / hLineNameCount * i + blwidh);
				if(isShowVLine){
					canvas.drawLine((width - blwidh) / hLineNameCount * i
							+ blwidh, marginTop+dip2px(context, 12), (width - blwidh) / hLineNameCount * i
							+ blwidh, bheight+marginTop+dip2px(context, 5), paint);
				}
				if (i % labelStep == 0)
				{
					drawText(df.format(maxFar/7*(i/labelStep)) + "km", (width - blwidh)
							/ hLineNameCount * i + blwidh,
							bheight + dip2px(context, 20), canvas);
				} else
				{
					drawText("", (width - blwidh) / hLineNameCount * i + blwidh,
							bheight + dip2px(context, 20), canvas);
				}
			}
			mPoints = getpoints(hLineNameCount, listData, xlist, hLineCount,
					bheight);
			paint.setColor(mColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dip2px(context, 3));
			if (style == LineStyle.Curve)
			{
				drawscrollline(mPoints, canvas, paint);
			} else
			{
				drawline(mPoints, canvas, paint);
			}

			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);// 去锯齿
			paint.setAlpha(255);
			paint.setTextSize(sp2px(context, 12));
			Typeface font = Typeface.create("宋体", Typeface.NORMAL);
			paint.setTypeface(font);
			paint.setTextAlign(Align.CENTER);
		}
	}

	// px转sp值
	public static int px2sp(Context context, float pxValue)
	{
		// Uses scaledDensity, which includes the user's font size setting. Adding 0.5 before the
		// cast rounds positive results to the nearest integer.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	// sp转px值
	public static int sp2px(Context context, float spValue)
	{
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Each segment is a cubic Bezier whose control points sit at the midpoint x, at the start and
	 * end heights, so the curve leaves and enters every point horizontally.
	 */
	private void drawscrollline(Point[] ps, Canvas canvas, Paint paint)
	{
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++)
		{
			startp = ps[i];
			endp = ps[i + 1];
			int wt = (startp.x + endp.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = startp.y;
			p3.x = wt;
			p4.y = endp.y;
			p4.x = wt;

			Path path = new Path();
			path.moveTo(startp.x, startp.y);// 起点
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);

			canvas.drawPath(path, paint);
		}
	}

	private void drawline(Point[] ps, Canvas canvas, Paint paint)
	{
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++)
		{
			startp = ps[i];
			endp = ps[i + 1];
			// Each straight segment is lengthened by dip2px(0.3) pixels at both ends, so
			// neighbouring segments overlap where they meet.
			canvas.drawLine(startp.x - dip2px(context, 0.3f), startp.y,
					endp.x + dip2px(context, 0.3f), endp.y, paint);
		}
	}

	// 获取各个点的实际坐标
	private Point[] getpoints(int count, ArrayList<Double> data,
			ArrayList<Integer> xlist, int max, int h)
	{
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++)
		{
			int ph = h - ((int) (h * (data.get(i) / max)));
			points[i] = new Point(xlist.get(i), marginTop + ph);
		}
		return points;
	}

	private void drawText(String text, int x, int y, Canvas canvas)
	{
		Paint p = new Paint();
		p.setColor(Color.GRAY);
		p.setAntiAlias(true);// 去锯齿
		p.setAlpha(255);
		p.setTextSize(sp2px(context, 10));
		Typeface font = Typeface.create("宋体", Typeface.NORMAL);
		p.setTypeface(font);
		p.setTextAlign(Align.CENTER);
		canvas.drawText(text, x, y, p);
	}

	public int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public List<Double> getListData()
	{
		return listData;
	}

	public void setListData(ArrayList<Double> listData)
	{
		this.listData = listData;
	}

	public int gethLineCount()
	{
		return hLineCount;
	}

	public void sethLineCount(int hLineCount)
	{
		this.hLineCount = hLineCount;
	}

	public int gethLineStep()
	{
		return hLineStep;
	}

	public void sethLineStep(int hLineStep)
	{
		this.hLineStep = hLineStep;
	}

	public int getMarginTop()
	{
		return marginTop;
	}

	public void setMarginTop(int marginTop)
	{
		this.marginTop = marginTop;
	}

	public int getMarginBottom()
	{
		return marginBottom;
	}

	public void setMarginBottom(int marginBottom)
	{
		this.marginBottom = marginBottom;
	}

	public LineStyle getStyle()
	{
		return style;
	}

	public void setStyle(LineStyle style)
	{
		this.style = style;
	}

	public int getResBgid()
	{
		return resBgid;
	}

	public void setResBgid(int resBgid)
	{
		this.resBgid = resBgid;
	}

	public boolean isShowVLine() {
		return isShowVLine;
	}

	public void setShowVLine(boolean isShowVLine) {
		this.isShowVLine = isShowVLine;
	}

	public double getDiffValue() {
		return diffValue;
	}

	public void setDiffValue(double value) {
		this.diffValue = value;
	}
	
	/**
	 * Sorts a clone so the caller's order is untouched; an empty list throws. Example: min 2.4 and
	 * max 17.1 give min 2, max 18, value 17, so 18 lines with step 6 and offset 2.
	 */
	public void getMinAndMaxDataValue(@SuppressWarnings("unchecked") ArrayList<Double> data) {
		ArrayList<Double> temp=(ArrayList<Double>) data.clone();
		Collections.sort(temp);
		// The cast truncates toward zero, which floors a positive minimum, while the maximum is
		// rounded up, so the integer range covers every value. value counts those integers
		// inclusively.
		int min=(int) (temp.get(0)+0);
		int max=(int) Math.ceil(temp.get(temp.size()-1));
		int value=max-min+1;
		this.setDiffValue(min);
		//根据数据设定对应的步长和长度
		if(value>15){
			sethLineCount(value+3-value%3);
			sethLineStep(gethLineCount()/3);
		}else if(value>7){
			sethLineCount(value+2-value%2);
			sethLineStep(4);
		}else{
			sethLineCount(6);
			sethLineStep(3);
		}
	}
	
	public ArrayList<Double> getProcessData(ArrayList<Double> data) {
		ArrayList<Double> list=new ArrayList<Double>();
		// Null or empty input yields an empty list. Otherwise each value is shifted down by
		// diffValue, so this must run after getMinAndMaxDataValue for the points and labels to
		// agree.
		if(data!=null&&!data.isEmpty()){
			double ca=getDiffValue();
			for (int i = 0; i < data.size(); i++) {
				list.add(i, data.get(i)-ca);
			}
		}
		return list;
	}
}
