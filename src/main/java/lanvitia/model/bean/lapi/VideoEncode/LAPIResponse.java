package lanvitia.model.bean.lapi.VideoEncode;

import java.util.List;

import lanvitia.model.bean.custom.VideoEncoderCfg;

/**
 * The camera's LAPI answer to GET /LAPI/V1.0/Channel/0/Media/VideoEncode:
 * {"Response":{..., "Data":{"VideoEncoderCfg":[...]}}}, with Data typed for gson.
 */
public class LAPIResponse {
    private Response Response;

    public Response getResponse() {
        return Response;
    }

    public static class Response {
        private Data Data;

        public Data getData() {
            return Data;
        }
    }

    public static class Data {
        private List<VideoEncoderCfg> VideoEncoderCfg;

        public List<VideoEncoderCfg> getVideoEncoderCfg() {
            return VideoEncoderCfg;
        }
    }
}
