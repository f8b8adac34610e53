// Stand-in for the chat server (the real one can't be reached from here), on socket.io 4: it
// keeps the rooms, relays each message to everyone in its room with the server's date and a
// message id, tells a room of joins and leaves and counts its users.
'use strict';
const http = require('http');
const {Server} = require('socket.io');

const PORT = Number(process.env.CHAT_PORT || 11000);
const server = http.createServer();
const io = new Server(server);
let lastMessageId = 0;

function numUsers(room) {
  const members = io.sockets.adapter.rooms.get(room);
  return members ? members.size : 0;
}

io.on('connection', socket => {
  let member = null;

  socket.on('join', data => {
    if (member || !data || !data.chatroom) return;
    member = {chatroom: String(data.chatroom), username: String(data.username || 'Guest'), deviceid: String(data.deviceid || '')};
    socket.join(member.chatroom);
    socket.emit('login', {numUsers: numUsers(member.chatroom)});
    socket.to(member.chatroom).emit('user joined', {username: member.username, numUsers: numUsers(member.chatroom)});
  });

  socket.on('new message', data => {
    if (!member || !data || !String(data.message || '').trim()) return;
    const now = new Date();
    const date = String(now.getHours()).padStart(2, '0') + ':' + String(now.getMinutes()).padStart(2, '0');
    io.to(member.chatroom).emit('new message', {
      username: member.username,
      message: String(data.message),
      date: date,
      chatroom: member.chatroom,
      ispastor: 0,
      iddelete: ++lastMessageId,
      deviceid: member.deviceid
    });
  });

  socket.on('disconnect', () => {
    if (member) {
      socket.to(member.chatroom).emit('user left', {username: member.username, numUsers: numUsers(member.chatroom)});
    }
  });
});

server.listen(PORT, '127.0.0.1', () => console.log('chat stub on 127.0.0.1:' + PORT));
