/*
 * Requests a vehicle's track between two times and refills the caller-supplied points list from
 * the reply, so that list must be allocated beforehand.
 */
package nortador.vehicle;

import android.text.format.DateFormat;

import java.util.List;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import nortador.frame.util.DateUtils;

public class VehicleTrackRequest extends ExtraRequest {
	public long startTime;
	public long endTime;
	public String plate;
	public List<VehiclePoint> points;
	public int pageSize;

	@Override
	public final void buildRequest(RequestPacket request) {
		super.buildRequest(request);

		request.commandId = Command.cs_Car_GetDatasForMobile
				.getCommandCode();
		// Plate, start and end are separated by CRLF, while the page size follows a bare LF.
		request.extraText = String.format(
				"%s\r\n%s\r\n%s\n%d",
				plate,
				DateFormat
						.format("yyyy-MM-dd kk:mm:ss", this.startTime),
				DateFormat
						.format("yyyy-MM-dd kk:mm:ss", this.endTime),
				pageSize);
	}

	@Override
	public final void handleResponse(ResponsePacket response) {
		super.handleResponse(response);

		if (this.resultOk && this.points != null) {
			this.points.clear();

			String[] items = response.message.split(";");
			for (int i = 0; i < items.length; i++) {
				String[] parts = items[i].split(",");
				// Each record is lat,lng,direction,speed,fuel,time, e.g.
				// "30.5,114.3,90,45.2,60,<time>"; records with other field counts are skipped, as
				// are negative coordinates.
				if (parts.length != 6)
					continue;

				try {
					double lat = Double.valueOf(parts[0]);
					double lng = Double.valueOf(parts[1]);
					if (lat < 0.0 || lng < 0.0)
						continue;

					this.points.add(new VehiclePoint(DateUtils
							.parseTimeMillis(parts[5], "yyyy-MM-dd kk:mm:ss"),
							lat, lng, Short.valueOf(parts[2]), Double
									.valueOf(parts[3]), Byte.valueOf(parts[4])));
				} catch (Exception err) {
					// Any parse failure, such as a fuel value beyond byte range, ends parsing and
					// keeps the points added so far.
					break;
				}
			}
		} else {
			if (this.points != null)
				this.points.clear();
		}
	}
}
