/*
 * Immutable value record of a date, an unlock timestamp and an id. equals compares all three
 * fields and hashCode mixes the same three, so equal entities hash alike. toString prints the
 * fields in declaration order.
 */
package app.unlock;

import app.ads.Strings;
import app.widget.RecorderUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class UnlockDataEntity
{
  public final long date;
  public final long unlockTimeStamp;
  public final int id;

  public UnlockDataEntity(long date, long unlockTimeStamp, int id)
  {
    this.date = date;
    this.unlockTimeStamp = unlockTimeStamp;
    this.id = id;
  }

  public final long getDate()
  {
    MethodRecorder.i(2506);
    long l = this.date;
    MethodRecorder.o(2506);
    return l;
  }

  public final long getUnlockTimeStamp()
  {
    MethodRecorder.i(2507);
    long l = this.unlockTimeStamp;
    MethodRecorder.o(2507);
    return l;
  }

  @Override
  public final boolean equals(Object other)
  {
    MethodRecorder.i(2515);
    if (this == other)
    {
      MethodRecorder.o(2515);
      return true;
    }
    if (!(other instanceof UnlockDataEntity))
    {
      MethodRecorder.o(2515);
      return false;
    }
    UnlockDataEntity entity = (UnlockDataEntity)other;
    // Fields are compared in declaration order, and the first one that differs returns false.
    if (this.date != entity.date)
    {
      MethodRecorder.o(2515);
      return false;
    }
    if (this.unlockTimeStamp != entity.unlockTimeStamp)
    {
      MethodRecorder.o(2515);
      return false;
    }
    int i = this.id;
    int j = entity.id;
    MethodRecorder.o(2515);

    return i == j;
  }

  @Override
  public final int hashCode()
  {
    MethodRecorder.i(2514);
    // Starts from date's hash times 31 and passes unlockTimeStamp to Strings.combineHash. The id
    // is folded in afterwards by hashWithRecord.
    int i = Strings.combineHash(Long.hashCode(this.date) * 31, 31, this.unlockTimeStamp);
    int j = this.id;

    // hashWithRecord also receives 2514, the value opened by the i call above, so this method has
    // no o call of its own.
    return RecorderUtils.hashWithRecord(j, i, 2514);
  }

  @Override
  public final String toString()
  {
    // With date 1, timestamp 2 and id 3, the result is UnlockDataEntity(date=1, unlockTimeStamp=2,
    // id=3).
    StringBuilder builder = RecorderUtils.newRecordedBuilder(2513, "UnlockDataEntity(date=").append(this.date).append(", unlockTimeStamp=");
    long l = this.unlockTimeStamp;
    builder = builder.append(l).append(", id=");
    int i = this.id;
    String result = builder.append(i).append(")").toString();
    MethodRecorder.o(2513);
    return result;
  }
}
