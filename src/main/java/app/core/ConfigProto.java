package app.core;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ConfigProto {
    public static final GeneratedMessageV3.FieldAccessorTable apiConfigDtoFieldAccessorTable;
    public static final GeneratedMessageV3.FieldAccessorTable responseFieldAccessorTable;
    public static Descriptors.FileDescriptor descriptor;
    public static final Descriptors.Descriptor apiConfigDtoDescriptor;
    public static final Descriptors.Descriptor responseDescriptor;
    public static final Descriptors.Descriptor dataEntryDescriptor;

    static {

        String[] descriptorData = {"\n\u000fApiConfig.proto\u0012\u0005proto\"\u0093\u0001\n\bResponse\u0012\u000f\n\u0007errCode\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0002 \u0001(\t\u0012'\n\u0004data\u0018\u0003 \u0003(\u000b2\u0019.proto.Response.DataEntry\u001a@\n\tDataEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\"\n\u0005value\u0018\u0002 \u0001(\u000b2\u0013.proto.ApiConfigDto:\u00028\u0001\"E\n\fApiConfigDto\u0012\u000e\n\u0006status\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004type\u0018\u0002 \u0001(\u0005\u0012\u0017\n\u000fprotocolAndHost\u0018\u0004 \u0001(\tb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                setDescriptor(fileDescriptor);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        responseDescriptor = getDescriptor().getMessageTypes().get(0);
        String[] responseFieldNames = {"ErrCode", "Msg", "Data"};
        responseFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(responseDescriptor, responseFieldNames);
        dataEntryDescriptor = responseDescriptor.getNestedTypes().get(0);
        String[] dataEntryFieldNames = {"Key", "Value"};
        new GeneratedMessageV3.FieldAccessorTable(dataEntryDescriptor, dataEntryFieldNames);
        apiConfigDtoDescriptor = getDescriptor().getMessageTypes().get(1);
        String[] apiConfigDtoFieldNames = {"Status", "Type","ProtocolAndHost"};
        apiConfigDtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(apiConfigDtoDescriptor, apiConfigDtoFieldNames);
    }


    public interface ResponseOrBuilder extends MessageOrBuilder {
    }

    public interface ApiConfigDtoOrBuilder extends MessageOrBuilder {
    }

    public static final class Response extends GeneratedMessageV3 implements ResponseOrBuilder {
        public static final Response DEFAULT_INSTANCE = new Response();
        public static final Parser<Response> PARSER = new AbstractParser<Response>() {
            @Override
            public Response parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new Response(codedInputStream, extensionRegistryLite);
            }
        };
        public int bitField0;
        public int errCode;
        public MapField<String, ApiConfigDto> data;
        public byte memoizedIsInitialized;
        public volatile Object msg;

        public Response(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }


        public Response() {
            this.memoizedIsInitialized = -1;
            this.errCode = 0;
            this.msg = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }


        public Response(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            // Bit 4 marks that the data map has been created during this parse.
            int mutableBitField = 0;
            try {
                // Reads fields until the end tag (0) or a tag that cannot be skipped.
                while (!done) {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        this.errCode = codedInputStream.readInt32();
                    } else if (readTag == 18) {
                        this.msg = codedInputStream.readStringRequireUtf8();
                    } else if (readTag == 26) {
                        if ((mutableBitField & 4) != 4) {
                            this.data = MapField.newMapField(DataEntryHolder.DEFAULT_ENTRY);
                            mutableBitField |= 4;
                        }
                        MapEntry mapEntry = (MapEntry) codedInputStream.readMessage(DataEntryHolder.DEFAULT_ENTRY.getParserForType(), extensionRegistryLite);
                        this.data.getMutableMap().put((String) mapEntry.getKey(), (ApiConfigDto) mapEntry.getValue());
                    } else if (!codedInputStream.skipField(readTag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public MapField internalGetMapField(int number) {
            if (number == 3) {
                return internalGetData();
            }
            throw new RuntimeException("Invalid map field number: " + number);
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigProto.getResponseFieldAccessorTable().ensureFieldAccessorsInitialized(Response.class, ResponseBuilder.class);
        }

        @Override
        public Parser<Response> getParserForType() {
            return PARSER;
        }

        public static Response parseFrom(InputStream inputStream) throws IOException {
            return (Response) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public int getErrCode() {
            return this.errCode;
        }

        public String getMsg() {
            Object obj = this.msg;
            if (obj instanceof String) {
                return (String) obj;
            }
            String text = ((ByteString) obj).toStringUtf8();
            this.msg = text;
            return text;
        }

        public ByteString getMsgBytes() {
            Object obj = this.msg;
            if (obj instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) obj);
                this.msg = bytes;
                return bytes;
            }
            return (ByteString) obj;
        }

        public final MapField<String, ApiConfigDto> internalGetData() {
            MapField<String, ApiConfigDto> mapField = this.data;
            return mapField == null ? MapField.emptyMapField(DataEntryHolder.DEFAULT_ENTRY) : mapField;
        }

        public Map<String, ApiConfigDto> getDataMap() {
            return internalGetData().getMap();
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.errCode != 0) {
                codedOutputStream.writeInt32(1, this.errCode);
            }
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.msg);
            }
            for (Map.Entry<String, ApiConfigDto> entry : internalGetData().getMap().entrySet()) {
                codedOutputStream.writeMessage(3, DataEntryHolder.DEFAULT_ENTRY.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
            }
        }

        @Override
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = this.errCode != 0 ? CodedOutputStream.computeInt32Size(1, this.errCode) + 0 : 0;
            if (!getMsgBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.msg);
            }
            for (Map.Entry<String, ApiConfigDto> entry : internalGetData().getMap().entrySet()) {
                size += CodedOutputStream.computeMessageSize(3, DataEntryHolder.DEFAULT_ENTRY.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
            }
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Response)) {
                return super.equals(obj);
            }
            Response response = (Response) obj;
            return (getErrCode() == response.getErrCode() && getMsg().equals(response.getMsg())) && internalGetData().equals(response.internalGetData());
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = ((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + getErrCode()) * 37) + 2) * 53) + getMsg().hashCode();
            if (!internalGetData().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 3) * 53) + internalGetData().hashCode();
            }
            int result = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        @Override
        public ResponseBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public ResponseBuilder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new ResponseBuilder(builderParent);
        }

        public static ResponseBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public ResponseBuilder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ResponseBuilder() : new ResponseBuilder().mergeResponse(this);
        }

        @Override
        public Response getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }


        public static final class DataEntryHolder {
            public static final MapEntry<String, ApiConfigDto> DEFAULT_ENTRY = MapEntry.newDefaultInstance(ConfigProto.getDataEntryDescriptor(), WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, ApiConfigDto.getDefaultInstance());
        }

        public static final class ResponseBuilder extends GeneratedMessageV3.Builder<ResponseBuilder> implements ResponseOrBuilder {
            public MapField<String, ApiConfigDto> data;
            public int errCode;
            public Object msg;

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ConfigProto.getResponseDescriptor();
            }

            @Override
            public MapField internalGetMapField(int number) {
                if (number == 3) {
                    return internalGetData();
                }
                throw new RuntimeException("Invalid map field number: " + number);
            }

            @Override
            public MapField internalGetMutableMapField(int number) {
                if (number == 3) {
                    return internalGetMutableData();
                }
                throw new RuntimeException("Invalid map field number: " + number);
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ConfigProto.getResponseFieldAccessorTable().ensureFieldAccessorsInitialized(Response.class, ResponseBuilder.class);
            }

            public ResponseBuilder() {
                this.msg = "";
                maybeForceBuilderInitialization();
            }

            public ResponseBuilder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.msg = "";
                maybeForceBuilderInitialization();
            }


            public final void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = Response.alwaysUseFieldBuilders;
            }

            @Override
            public ResponseBuilder clear() {
                super.clear();
                this.errCode = 0;
                this.msg = "";
                internalGetMutableData().clear();
                return this;
            }


            @Override
            public Response buildPartial() {
                Response response = new Response(this);
                response.errCode = this.errCode;
                response.msg = this.msg;
                response.data = internalGetData();
                response.data.makeImmutable();
                response.bitField0 = 0;
                onBuilt();
                return response;
            }


            @Override
            public ResponseBuilder clone() {
                return (ResponseBuilder) super.clone();
            }

            @Override

            public ResponseBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ResponseBuilder) super.setField(field, value);
            }

            @Override

            public ResponseBuilder clearField(Descriptors.FieldDescriptor field) {
                return (ResponseBuilder) super.clearField(field);
            }

            @Override

            public ResponseBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ResponseBuilder) super.clearOneof(oneof);
            }

            @Override

            public ResponseBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ResponseBuilder) super.setRepeatedField(field, index, value);
            }

            @Override

            public ResponseBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ResponseBuilder) super.addRepeatedField(field, value);
            }

            @Override
            public ResponseBuilder mergeFrom(Message message) {
                if (message instanceof Response) {
                    return mergeResponse((Response) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public ResponseBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Response response = null;
                try {
                    try {
                        Response parsed = Response.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsed != null) {
                            mergeResponse(parsed);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        // Keeps the partly parsed message so it is merged before rethrowing.
                        response = (Response) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (response != null) {
                        mergeResponse(response);
                    }
                    throw th;
                }
            }


            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Response build() {
                Response result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public Response getDefaultInstanceForType() {
                return Response.getDefaultInstance();
            }

            public ResponseBuilder mergeResponse(final Response response) {
                if (response == Response.getDefaultInstance()) {
                    return this;
                }
                if (response.getErrCode() != 0) {
                    setErrCode(response.getErrCode());
                }
                if (!response.getMsg().isEmpty()) {
                    this.msg = response.msg;
                    onChanged();
                }
                internalGetMutableData().mergeFrom(response.internalGetData());
                onChanged();
                return this;
            }

            @Override
            public final ResponseBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return this;
            }

            @Override
            public final ResponseBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return this;
            }


            public ResponseBuilder setErrCode(int value) {
                this.errCode = value;
                onChanged();
                return this;
            }

            public int getErrCode() {
                return this.errCode;
            }

            public ResponseBuilder clearErrCode() {
                this.errCode = 0;
                onChanged();
                return this;
            }

            public String getMsg() {
                Object obj = this.msg;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String text = ((ByteString) obj).toStringUtf8();
                this.msg = text;
                return text;
            }

            public ByteString getMsgBytes() {
                Object obj = this.msg;
                if (obj instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) obj);
                    this.msg = bytes;
                    return bytes;
                }
                return (ByteString) obj;
            }

            public ResponseBuilder setMsg(String value) {
                this.msg = value;
                onChanged();
                return this;
            }

            public ResponseBuilder setMsgBytes(ByteString value) {
                this.msg = value;
                onChanged();
                return this;
            }

            public ResponseBuilder clearMsg() {
                this.msg = "";
                onChanged();
                return this;
            }

            public final MapField<String, ApiConfigDto> internalGetData() {
                MapField<String, ApiConfigDto> mapField = this.data;
                return mapField == null ? MapField.emptyMapField(DataEntryHolder.DEFAULT_ENTRY) : mapField;
            }

            public final MapField<String, ApiConfigDto> internalGetMutableData() {
                onChanged();
                if (this.data == null) {
                    this.data = MapField.newMapField(DataEntryHolder.DEFAULT_ENTRY);
                }
                if (!this.data.isMutable()) {
                    this.data = this.data.copy();
                }
                return this.data;
            }
        }

    }

    public static final class ApiConfigDto extends GeneratedMessageV3 implements ApiConfigDtoOrBuilder {
        public static final ApiConfigDto DEFAULT_INSTANCE = new ApiConfigDto();
        public static final Parser<ApiConfigDto> PARSER = new AbstractParser<ApiConfigDto>() {
            @Override
            public ApiConfigDto parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ApiConfigDto(codedInputStream, extensionRegistryLite);
            }
        };
        public int status;
        public int type;
        public volatile Object protocolAndHost;
        public byte memoizedIsInitialized;

        public ApiConfigDto(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                // Reads fields until the end tag (0) or a tag that cannot be skipped.
                while (!done) {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        this.status = codedInputStream.readInt32();
                    } else if (readTag == 16) {
                        this.type = codedInputStream.readInt32();
                    } else if (readTag == 34) {
                        this.protocolAndHost = codedInputStream.readStringRequireUtf8();
                    } else if (!codedInputStream.skipField(readTag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }


        public ApiConfigDto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public ApiConfigDto() {
            this.memoizedIsInitialized = -1;
            this.status = 0;
            this.type = 0;
            this.protocolAndHost = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static ApiConfigDto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigProto.getApiConfigDtoFieldAccessorTable().ensureFieldAccessorsInitialized(ApiConfigDto.class, ApiConfigDtoBuilder.class);
        }

        @Override
        public Parser<ApiConfigDto> getParserForType() {
            return PARSER;
        }


        public int getStatus() {
            return this.status;
        }

        public int getType() {
            return this.type;
        }

        public String getProtocolAndHost() {
            Object obj = this.protocolAndHost;
            if (obj instanceof String) {
                return (String) obj;
            }
            String text = ((ByteString) obj).toStringUtf8();
            this.protocolAndHost = text;
            return text;
        }

        public ByteString getProtocolAndHostBytes() {
            Object obj = this.protocolAndHost;
            if (obj instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) obj);
                this.protocolAndHost = bytes;
                return bytes;
            }
            return (ByteString) obj;
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.status != 0) {
                codedOutputStream.writeInt32(1, this.status);
            }
            if (this.type != 0) {
                codedOutputStream.writeInt32(2, this.type);
            }
            if (!getProtocolAndHostBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 4, this.protocolAndHost);
            }
        }

        @Override
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = this.status != 0 ? CodedOutputStream.computeInt32Size(1, this.status) + 0 : 0;
            if (this.type != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.type);
            }
            if (!getProtocolAndHostBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, this.protocolAndHost);
            }
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ApiConfigDto)) {
                return super.equals(obj);
            }
            ApiConfigDto apiConfigDto = (ApiConfigDto) obj;
            return ((getStatus() == apiConfigDto.getStatus()) && getType() == apiConfigDto.getType()) && getProtocolAndHost().equals(apiConfigDto.getProtocolAndHost());
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = ((((((((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + getStatus()) * 37) + 2) * 53) + getType()) * 37) + 4) * 53) + getProtocolAndHost().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public ApiConfigDtoBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public ApiConfigDtoBuilder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new ApiConfigDtoBuilder(builderParent);
        }

        public static ApiConfigDtoBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public ApiConfigDtoBuilder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ApiConfigDtoBuilder() : new ApiConfigDtoBuilder().mergeApiConfigDto(this);
        }

        @Override
        public ApiConfigDto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ApiConfigDtoBuilder extends GeneratedMessageV3.Builder<ApiConfigDtoBuilder> implements ApiConfigDtoOrBuilder {
            public int status;
            public int type;
            public Object protocolAndHost;

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ConfigProto.getApiConfigDtoFieldAccessorTable().ensureFieldAccessorsInitialized(ApiConfigDto.class, ApiConfigDtoBuilder.class);
            }

            public ApiConfigDtoBuilder() {
                this.protocolAndHost = "";
                maybeForceBuilderInitialization();
            }

            public ApiConfigDtoBuilder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.protocolAndHost = "";
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = ApiConfigDto.alwaysUseFieldBuilders;
            }

            @Override
            public ApiConfigDtoBuilder clear() {
                super.clear();
                this.status = 0;
                this.type = 0;
                this.protocolAndHost = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ConfigProto.getApiConfigDtoDescriptor();
            }


            @Override
            public ApiConfigDto buildPartial() {
                ApiConfigDto apiConfigDto = new ApiConfigDto(this);
                apiConfigDto.status = this.status;
                apiConfigDto.type = this.type;
                apiConfigDto.protocolAndHost = this.protocolAndHost;
                onBuilt();
                return apiConfigDto;
            }


            @Override
            public ApiConfigDtoBuilder clone() {
                return (ApiConfigDtoBuilder) super.clone();
            }

            @Override
            public ApiConfigDtoBuilder setField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
                return (ApiConfigDtoBuilder) super.setField(fieldDescriptor, value);
            }

            @Override
            public ApiConfigDtoBuilder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (ApiConfigDtoBuilder) super.clearField(fieldDescriptor);
            }

            @Override
            public ApiConfigDtoBuilder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (ApiConfigDtoBuilder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public ApiConfigDtoBuilder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object value) {
                return (ApiConfigDtoBuilder) super.setRepeatedField(fieldDescriptor, index, value);
            }

            @Override
            public ApiConfigDtoBuilder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
                return (ApiConfigDtoBuilder) super.addRepeatedField(fieldDescriptor, value);
            }

            @Override
            public ApiConfigDtoBuilder mergeFrom(Message message) {
                if (message instanceof ApiConfigDto) {
                    return mergeApiConfigDto((ApiConfigDto) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public ApiConfigDtoBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ApiConfigDto apiConfigDto = null;
                try {
                    try {
                        ApiConfigDto parsed = ApiConfigDto.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsed != null) {
                            mergeApiConfigDto(parsed);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        // Keeps the partly parsed message so it is merged before rethrowing.
                        apiConfigDto = (ApiConfigDto) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (apiConfigDto != null) {
                        mergeApiConfigDto(apiConfigDto);
                    }
                    throw th;
                }
            }


            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ApiConfigDto build() {
                ApiConfigDto result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public ApiConfigDto getDefaultInstanceForType() {
                return ApiConfigDto.getDefaultInstance();
            }

            public ApiConfigDtoBuilder mergeApiConfigDto(final ApiConfigDto apiConfigDto) {
                if (apiConfigDto == ApiConfigDto.getDefaultInstance()) {
                    return this;
                }
                if (apiConfigDto.getStatus() != 0) {
                    setStatus(apiConfigDto.getStatus());
                }
                if (apiConfigDto.getType() != 0) {
                    setType(apiConfigDto.getType());
                }
                if (!apiConfigDto.getProtocolAndHost().isEmpty()) {
                    this.protocolAndHost = apiConfigDto.protocolAndHost;
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public final ApiConfigDtoBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return this;
            }

            @Override
            public final ApiConfigDtoBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return this;
            }


            public ApiConfigDtoBuilder setStatus(int value) {
                this.status = value;
                onChanged();
                return this;
            }


            public ApiConfigDtoBuilder setType(int value) {
                this.type = value;
                onChanged();
                return this;
            }

            public int getStatus() {
                return this.status;
            }

            public ApiConfigDtoBuilder clearStatus() {
                this.status = 0;
                onChanged();
                return this;
            }

            public int getType() {
                return this.type;
            }

            public ApiConfigDtoBuilder clearType() {
                this.type = 0;
                onChanged();
                return this;
            }

            public String getProtocolAndHost() {
                Object obj = this.protocolAndHost;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String text = ((ByteString) obj).toStringUtf8();
                this.protocolAndHost = text;
                return text;
            }

            public ByteString getProtocolAndHostBytes() {
                Object obj = this.protocolAndHost;
                if (obj instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) obj);
                    this.protocolAndHost = bytes;
                    return bytes;
                }
                return (ByteString) obj;
            }

            public ApiConfigDtoBuilder setProtocolAndHost(String value) {
                this.protocolAndHost = value;
                onChanged();
                return this;
            }

            public ApiConfigDtoBuilder setProtocolAndHostBytes(ByteString value) {
                this.protocolAndHost = value;
                onChanged();
                return this;
            }

            public ApiConfigDtoBuilder clearProtocolAndHost() {
                this.protocolAndHost = "";
                onChanged();
                return this;
            }
        }

    }


    public static Descriptors.Descriptor getResponseDescriptor() {
        return responseDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getResponseFieldAccessorTable() {
        return responseFieldAccessorTable;
    }

    public static Descriptors.Descriptor getApiConfigDtoDescriptor() {
        return apiConfigDtoDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getApiConfigDtoFieldAccessorTable() {
        return apiConfigDtoFieldAccessorTable;
    }

    public static Descriptors.Descriptor getDataEntryDescriptor() {
        return dataEntryDescriptor;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static Descriptors.FileDescriptor setDescriptor(Descriptors.FileDescriptor fileDescriptor) {
        descriptor = fileDescriptor;
        return fileDescriptor;
    }
}
